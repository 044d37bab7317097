/*
 * Holds a single token string that Gson maps to and from the JSON key fb_token through the
 * annotated private field.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Facebook {

    @SerializedName("fb_token")
    @Expose
    private String fb_token;
    public String getFb_token() {
        return fb_token;
    }

    public void setFb_token(String fb_token) {
        this.fb_token = fb_token;
    }
}
