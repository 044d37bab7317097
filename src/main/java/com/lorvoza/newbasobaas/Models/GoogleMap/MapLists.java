/*
 * One nearby-search result: its name, and its geometry whose location gives lat and lng; a missing
 * key leaves that field null.
 */
package com.lorvoza.newbasobaas.Models.GoogleMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place found by the nearby search.
 */
public class MapLists {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    public String getName() {
        return name;
    }

    public Geometry getGeometry() {
        return geometry;
    }

}
