package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An area (locality) with its city, an item of GET /api/areas. The ids are primitive ints, so the
 * forms' == comparisons with boxed ids compare values.
 */
public class Areas {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("city_id")
    @Expose
    private int city_id;
    @SerializedName("city")
    @Expose
    private City city;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCity_id() {
        return city_id;
    }

    public City getCity() {
        return city;
    }

}
