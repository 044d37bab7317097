package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fb {

    @SerializedName("fb_token")
    @Expose
    private String fbToken;

    /**
     * No args constructor for use in serialization
     *
     */
    public Fb() {
    }

    /**
     *
     * @return
     *     The fbToken
     */
    public String getFbToken() {
        return fbToken;
    }

    /**
     *
     * @param fbToken
     *     The fb_token
     */
    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

}
