package com.lorvoza.newbasobaas.Models;

/**
 * The leads of one property, grouped in the leads screen: how many there are, with the property's
 * location and thumbnail. Built on the device, never parsed from JSON.
 */
public class NormalizedLeads {

    private Integer id;
    private Integer property_id;
    private Integer count;
    private String location;
    private String property_thumb;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProperty_id() {
        return property_id;
    }

    public void setProperty_id(Integer property_id) {
        this.property_id = property_id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProperty_thumb() {
        return property_thumb;
    }

    public void setProperty_thumb(String property_thumb) {
        this.property_thumb = property_thumb;
    }

}
