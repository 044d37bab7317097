package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A lead (enquiry thread) on one of the user's properties, an item of GET /api/my/threads.
 */
public class DataLead {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("property_id")
    @Expose
    private int property_id;
    @SerializedName("thread_status")
    @Expose
    private String thread_status;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * "yyyy-MM-dd HH:mm:ss"; the lead card cuts the last 9 characters to show the date.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("visited_date")
    @Expose
    private String visited_date;
    @SerializedName("closed_date")
    @Expose
    private String closed_date;
    @SerializedName("contact")
    @Expose
    private Contact contact;
    @SerializedName("property")
    @Expose
    private LeadProperty property;
    /**
     * Selection state of the card in the leads screen. Not part of the server's JSON.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getProperty_id() {
        return property_id;
    }

    public String getThread_status() {
        return thread_status;
    }

    public String getSource() {
        return source;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getVisited_date() {
        return visited_date;
    }

    public String getClosed_date() {
        return closed_date;
    }

    public Contact getContact() {
        return contact;
    }

    public LeadProperty getProperty() {
        return property;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Who sent the enquiry.
     */
    public static class Contact {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("email")
        @Expose
        private String email;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

    }

    /**
     * The property the lead is about. Unlike Property, its thumbnail is an object holding the URL.
     */
    public static class LeadProperty {

        @SerializedName("thumbnail")
        @Expose
        private Thumbnail thumbnail;
        @SerializedName("location")
        @Expose
        private Location location;

        public Thumbnail getThumbnail() {
            return thumbnail;
        }

        public Location getLocation() {
            return location;
        }

    }

    public static class Thumbnail {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

    }

}
