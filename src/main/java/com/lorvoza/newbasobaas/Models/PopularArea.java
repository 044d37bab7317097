package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of GET /api/popular/areas: an area id and the area's name.
 */
public class PopularArea {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("area")
    @Expose
    private String area;

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

}
