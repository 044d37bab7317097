/*
 * The geometry of a nearby-search result; only its location, with lat and lng, is mapped.
 */
package com.lorvoza.newbasobaas.Models.GoogleMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    @Expose
    private PlaceLocation location;

    public PlaceLocation getLocation() {
        return location;
    }

}
