package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An uploaded photo in the property forms' gallery, sent in CreateProperty.images. The primitive
 * position is always written, 0 unless set.
 */
public class Images {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("position")
    @Expose
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
