/*
 * A body that is only written: callers fill it through the setters and Gson serialises the fields,
 * and with no getters nothing here reads the values back.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /api/requirements: a request for a property, with the chosen purpose in
 * "interested".
 */
public class RequestPropertyModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * No rule here limits the purpose string: any String is sent as set, and a null is left out of
     * the body under Gson's defaults.
     */
    @SerializedName("interested")
    @Expose
    private String interested;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInterested(String interested) {
        this.interested = interested;
    }

}
