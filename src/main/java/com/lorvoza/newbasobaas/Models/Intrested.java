/*
 * Holds what the Interested dialog collects; Gson writes the fields as the request body, and the
 * getters let the dialog read back the name, email and message it set.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /api/property-form, sent from the "Interested" dialog of a property. home_loan and
 * property_id are primitives, so they are always written.
 */
public class Intrested {

    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Set only: there is no getter for the phone.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A primitive boolean, so a choice never set is sent as false rather than left out.
     */
    @SerializedName("home_loan")
    @Expose
    private boolean homeLoan;
    /**
     * Stays 0 unless setPropertyId is called, and the body then carries property_id 0.
     */
    @SerializedName("property_id")
    @Expose
    private int propertyId;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHomeLoan(boolean homeLoan) {
        this.homeLoan = homeLoan;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

}
