/*
 * Gson fills lat and lng from a place's location object; as primitives, a missing key reads as
 * 0.0, not null.
 */
package com.lorvoza.newbasobaas.Models.GoogleMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Coordinates of a place, in degrees.
 */
public class PlaceLocation {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

}
