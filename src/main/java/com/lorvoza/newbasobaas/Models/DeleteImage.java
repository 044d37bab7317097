package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /api/image/destroy: the URL of the image to delete.
 */
public class DeleteImage {

    @SerializedName("url")
    @Expose
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

}
