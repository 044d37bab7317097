package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a property is: area and city names, and the city's id.
 */
public class Location {

    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * A primitive int, because the edit screens assign it to an int. A missing key reads as 0.
     */
    @SerializedName("city_id")
    @Expose
    private int cityId;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

}
