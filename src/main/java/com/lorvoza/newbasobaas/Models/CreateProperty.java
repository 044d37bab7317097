/*
 * Collects every field of a property listing, filled one setter at a time by the posting or
 * editing form and then serialized by Gson as the request body under the keys in the annotations.
 * Only a handful of values have getters: status, category, built-up area, bedroom count and price
 * postfix. The rest can be read back only from the JSON. Strings and lists start as null, ints at
 * 0 and the boolean at false, and each keeps that value until its setter runs.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST /api/properties and PUT /api/properties/{id}. Each JSON key is the field's name.
 */
public class CreateProperty {

    /**
     * The type and status fields are free text with no checks in this class, so whatever string
     * the caller passes is sent unchanged.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Set from the chosen category; getCategory_id returns it as set, or 0 if no setter call came
     * first.
     */
    @SerializedName("category_id")
    @Expose
    private int category_id;
    @SerializedName("furnishing")
    @Expose
    private String furnishing;
    @SerializedName("area_id")
    @Expose
    private int area_id;
    /**
     * Coordinates as text. Left null, and so not sent, when no point was picked.
     */
    @SerializedName("gpslat")
    @Expose
    private String gpslat;
    /**
     * Paired with gpslat: set both or neither, because one coordinate alone does not name a point.
     */
    @SerializedName("gpslng")
    @Expose
    private String gpslng;
    /**
     * Amount and unit are separate text keys, and setting area_covered does not touch area_units,
     * so set them together. The same holds for the built-up area and access road pairs below.
     */
    @SerializedName("area_covered")
    @Expose
    private String area_covered;
    @SerializedName("area_units")
    @Expose
    private String area_units;
    @SerializedName("builtup_area")
    @Expose
    private String builtup_area;
    @SerializedName("builtup_area_units")
    @Expose
    private String builtup_area_units;
    @SerializedName("access_road")
    @Expose
    private String access_road;
    @SerializedName("access_road_units")
    @Expose
    private String access_road_units;
    @SerializedName("road_type")
    @Expose
    private String road_type;
    @SerializedName("property_face")
    @Expose
    private String property_face;
    /**
     * Sent as text; "" when no year was chosen.
     */
    @SerializedName("built_year")
    @Expose
    private String built_year;
    /**
     * The floor count is text, unlike the room counts below, so whatever string the form produces
     * goes out unparsed.
     */
    @SerializedName("floors")
    @Expose
    private String floors;
    /**
     * The counts and ids are primitives, so they are always sent, 0 when never set.
     */
    @SerializedName("bedroom_count")
    @Expose
    private int bedroom_count;
    @SerializedName("bathroom_count")
    @Expose
    private int bathroom_count;
    @SerializedName("kitchen_count")
    @Expose
    private int kitchen_count;
    @SerializedName("livingroom_count")
    @Expose
    private int livingroom_count;
    @SerializedName("parking_space_count")
    @Expose
    private int parking_space_count;
    /**
     * Prices are Strings, so the typed text is sent as is, with no parsing, rounding or number
     * format applied here.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("last_price")
    @Expose
    private String last_price;
    /**
     * Readable through getPrice_postfix, so code holding the body can check the postfix already
     * set.
     */
    @SerializedName("price_postfix")
    @Expose
    private String price_postfix;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("property_name")
    @Expose
    private String property_name;
    @SerializedName("video")
    @Expose
    private String video;
    /**
     * These flat owner fields are set apart from the user object below, and this class does not
     * keep the two in step.
     */
    @SerializedName("owner_name")
    @Expose
    private String owner_name;
    @SerializedName("owner_phone")
    @Expose
    private String owner_phone;
    @SerializedName("owner_email")
    @Expose
    private String owner_email;
    /**
     * A primitive boolean, so it goes out as false unless setShow_owner_info(true) is called.
     */
    @SerializedName("show_owner_info")
    @Expose
    private boolean show_owner_info;
    /**
     * Owner contact shown on the listing (not the posting account, which the token gives).
     */
    @SerializedName("user")
    @Expose
    private Owner user;
    /**
     * Null for land and agricultural listings, and then not sent.
     */
    @SerializedName("features")
    @Expose
    private List<Features> features;
    /**
     * Null until setImages runs.
     */
    @SerializedName("images")
    @Expose
    private List<Images> images;

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setFurnishing(String furnishing) {
        this.furnishing = furnishing;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setGpslat(String gpslat) {
        this.gpslat = gpslat;
    }

    public void setGpslng(String gpslng) {
        this.gpslng = gpslng;
    }

    public void setArea_covered(String area_covered) {
        this.area_covered = area_covered;
    }

    public void setArea_units(String area_units) {
        this.area_units = area_units;
    }

    /**
     * Returns the built-up area text as set, or null when setBuiltup_area was never called.
     */
    public String getBuiltup_area() {
        return builtup_area;
    }

    public void setBuiltup_area(String builtup_area) {
        this.builtup_area = builtup_area;
    }

    public void setBuiltup_area_units(String builtup_area_units) {
        this.builtup_area_units = builtup_area_units;
    }

    public void setAccess_road(String access_road) {
        this.access_road = access_road;
    }

    public void setAccess_road_units(String access_road_units) {
        this.access_road_units = access_road_units;
    }

    public void setRoad_type(String road_type) {
        this.road_type = road_type;
    }

    public void setProperty_face(String property_face) {
        this.property_face = property_face;
    }

    public void setBuilt_year(String built_year) {
        this.built_year = built_year;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    /**
     * Returns 0 both when the count was set to 0 and when it was never set, so the two cases
     * cannot be told apart.
     */
    public int getBedroom_count() {
        return bedroom_count;
    }

    public void setBedroom_count(int bedroom_count) {
        this.bedroom_count = bedroom_count;
    }

    public void setBathroom_count(int bathroom_count) {
        this.bathroom_count = bathroom_count;
    }

    public void setKitchen_count(int kitchen_count) {
        this.kitchen_count = kitchen_count;
    }

    public void setLivingroom_count(int livingroom_count) {
        this.livingroom_count = livingroom_count;
    }

    public void setParking_space_count(int parking_space_count) {
        this.parking_space_count = parking_space_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public String getPrice_postfix() {
        return price_postfix;
    }

    public void setPrice_postfix(String price_postfix) {
        this.price_postfix = price_postfix;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setOwner_phone(String owner_phone) {
        this.owner_phone = owner_phone;
    }

    public void setOwner_email(String owner_email) {
        this.owner_email = owner_email;
    }

    public void setShow_owner_info(boolean show_owner_info) {
        this.show_owner_info = show_owner_info;
    }

    /**
     * Replaces the owner object as a whole; passing null clears it.
     */
    public void setUser(Owner user) {
        this.user = user;
    }

    /**
     * Keeps the passed list by reference, like setImages, and passing null clears features.
     */
    public void setFeatures(List<Features> features) {
        this.features = features;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to that list after this call
     * are serialized too.
     */
    public void setImages(List<Images> images) {
        this.images = images;
    }

}
