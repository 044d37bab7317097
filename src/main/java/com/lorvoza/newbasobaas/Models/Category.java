package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A property category, an item of GET /api/categories. labelColor and updatedAt are Strings, so
 * they go to Intent.putExtra without an ambiguous overload.
 */
public class Category {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("label_color")
    @Expose
    private String labelColor;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

}
