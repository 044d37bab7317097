/*
 * Holds a home-loan enquiry as ten fields that Gson maps to JSON keys spelled the same as the
 * field names. Every value is a String except two Boolean flags, so ids and amounts travel as JSON
 * strings. The getters and setters only read and write the fields; they do no checking or
 * conversion. toString joins a chosen subset of the values with no separators between them.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeLoan {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Boxed Boolean, so the value stays null when the key is absent or no setter was called. Gson
     * leaves null fields out of its output unless it is configured to serialize nulls.
     */
    @SerializedName("property_identified")
    @Expose
    private Boolean property_identified;
    @SerializedName("loan_purpose")
    @Expose
    private String loan_purpose;
    /**
     * Kept as a String, so it is sent as a quoted JSON value rather than a number.
     */
    @SerializedName("city_id")
    @Expose
    private String city_id;
    @SerializedName("resident_status")
    @Expose
    private String resident_status;
    @SerializedName("employment_type")
    @Expose
    private String employment_type;
    /**
     * A String like the other text fields; nothing here checks that it holds a number.
     */
    @SerializedName("monthly_income")
    @Expose
    private String monthly_income;
    /**
     * Boxed Boolean like property_identified, so it reads as null until set.
     */
    @SerializedName("co_borrower")
    @Expose
    private Boolean co_borrower;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The property_identified
     */
    public Boolean getProperty_identified() {
        return property_identified;
    }

    /**
     * @param property_identified The property_identified
     */
    public void setProperty_identified(Boolean property_identified) {
        this.property_identified = property_identified;
    }

    /**
     * @return The loan_purpose
     */
    public String getLoan_purpose() {
        return loan_purpose;
    }

    /**
     * @param loan_purpose The loan_purpose
     */
    public void setLoan_purpose(String loan_purpose) {
        this.loan_purpose = loan_purpose;
    }

    /**
     * @return The city_id
     */
    public String getCity_id() {
        return city_id;
    }

    /**
     * @param city_id The city_id
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * @return The resident_status
     */
    public String getResident_status() {
        return resident_status;
    }

    /**
     * @param resident_status The resident_status
     */
    public void setResident_status(String resident_status) {
        this.resident_status = resident_status;
    }

    /**
     * @return The employment_type
     */
    public String getEmployment_type() {
        return employment_type;
    }

    /**
     * @param employment_type The employment_type
     */
    public void setEmployment_type(String employment_type) {
        this.employment_type = employment_type;
    }

    /**
     * @return The monthly_income
     */
    public String getMonthly_income() {
        return monthly_income;
    }

    /**
     * @param monthly_income The monthly_income
     */
    public void setMonthly_income(String monthly_income) {
        this.monthly_income = monthly_income;
    }

    /**
     * @return The co_borrower
     */
    public Boolean getCo_borrower() {
        return co_borrower;
    }

    /**
     * @param co_borrower The co_borrower
     */
    public void setCo_borrower(Boolean co_borrower) {
        this.co_borrower = co_borrower;
    }


    /**
     * Builds one string by appending values in a fixed order: city id, email, employment type
     * twice, loan purpose, monthly income, loan purpose again, then the co-borrower and
     * property-identified flags. Name, phone and resident status are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getCity_id());
        sb.append(getEmail());
        sb.append(getEmployment_type());
        sb.append(getEmployment_type());
        sb.append(getLoan_purpose());
        sb.append(getMonthly_income());
        sb.append(getLoan_purpose());
        // Boolean values append as "true", "false" or "null".
        sb.append(getCo_borrower());
        sb.append(getProperty_identified());

        return sb.toString();
    }
}
