/*
 * Holds one agency's contact details, logo, picture and member list as Gson fills them from JSON,
 * each from the key named in its annotation. There are no setters, so the values come only from
 * parsing. A key missing from the response leaves its field null.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An agency with its members, from GET /api/agencies/{id}; also the agency in User.agency, where
 * only the title is read.
 */
public class Agency {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("profile_pic")
    @Expose
    private String profile_pic;
    /**
     * Stays null, not an empty list, when the response has no users key, so callers must check it
     * before iterating.
     */
    @SerializedName("users")
    @Expose
    private List<Users> users = null;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogo() {
        return logo;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public List<Users> getUsers() {
        return users;
    }

}
