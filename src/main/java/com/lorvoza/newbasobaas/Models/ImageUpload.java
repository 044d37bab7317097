package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of POST /api/images/upload: the URLs of the uploaded files, in part order. Gson builds an
 * ArrayList, which callers reverse in place.
 */
public class ImageUpload {

    @SerializedName("images")
    @Expose
    private List<String> images = null;

    public List<String> getImages() {
        return images;
    }

}
