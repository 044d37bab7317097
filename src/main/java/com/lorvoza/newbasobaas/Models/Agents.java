/*
 * Holds one agent's contact details, picture and verification flag, read from JSON by Gson and
 * exposed only through getters; a missing key leaves its field null.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An agent, an element of AgentsDatum's list.
 */
public class Agents {

    /**
     * A boxed Integer, so compare two ids with equals, since == compares object identity and can
     * be false for equal values outside the small cached range.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("is_verified")
    @Expose
    private Boolean is_verified;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public Boolean getIs_verified() {
        return is_verified;
    }

}
