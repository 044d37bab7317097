/*
 * Holds one entry of the agency list as Gson parses it, including the nested area with its city,
 * and exposes it through getters only. Primitives and wrapper types behave differently when a key
 * is missing: id becomes 0, while approved and every object field become null.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of GET /api/agencies, with the area (and its city) the agency is in.
 */
public class AgencyList {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profile_pic")
    @Expose
    private String profile_pic;
    /**
     * A boxed Boolean, so an absent key means null, not false, and unboxing it in a condition
     * needs a null check first.
     */
    @SerializedName("approved")
    @Expose
    private Boolean approved;
    @SerializedName("areas")
    @Expose
    private Areas areas;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public Boolean getApproved() {
        return approved;
    }

    public Areas getAreas() {
        return areas;
    }

}
