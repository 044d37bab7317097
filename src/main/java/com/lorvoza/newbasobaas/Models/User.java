package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An account: the poster in Property.user and the answer of GET /api/users/{id}. The login body
 * uses the same class with only email and password set; the sign-up body adds name and phone, and
 * the profile update sends name, email and phone.
 */
public class User {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Set only for the login and sign-up bodies; nothing reads it back.
     */
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * The agency the account belongs to, or null.
     */
    @SerializedName("agency")
    @Expose
    private Agency agency;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Agency getAgency() {
        return agency;
    }

}
