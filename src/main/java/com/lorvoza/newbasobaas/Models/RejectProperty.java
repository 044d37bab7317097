/*
 * Holds one property listing decoded from JSON by Gson: each field is bound to a JSON key through
 * @SerializedName and marked @Expose, so it is kept when Gson is built to honor only exposed
 * fields. Gson fills the fields by reflection, then callers read them through the getters; the
 * setters let code build or patch an instance before serializing it again. No method checks or
 * converts a value, so whatever the JSON held, including nulls and defaults for missing keys,
 * passes straight through. Nested keys such as location, user, owner, images and features_list are
 * decoded into their own model types.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RejectProperty {

    /**
     * Boxed so a missing id stays null rather than 0; unboxing it into an int then throws
     * NullPointerException. Gson also accepts a quoted number here, so "id": "42" becomes 42,
     * while non-numeric text makes parsing fail.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed like id, so an absent category_id gives null; the same applies to userId, areaId,
     * builtYear, favorites and shares, all of which need a null check before use as an int.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("road_type")
    @Expose
    private String road_type;
    @SerializedName("furnishing")
    @Expose
    private String furnishing;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Primitive double, so an absent key leaves 0.0; a listing without coordinates therefore reads
     * as latitude 0, longitude 0 and should be checked before it is plotted on a map.
     */
    @SerializedName("gpslat")
    @Expose
    private double gpslat;
    /**
     * Shares the 0.0 default with gpslat, so a pair of 0.0 values can come from missing keys as
     * easily as from real data.
     */
    @SerializedName("gpslng")
    @Expose
    private double gpslng;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("approval_remark")
    @Expose
    private String approval_remark;
    @SerializedName("owner_notes")
    @Expose
    private String ownerNotes;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("built_year")
    @Expose
    private Integer builtYear;
    /**
     * Held as text: Gson's string adapter also takes a JSON number, so "price": 2500000 arrives as
     * "2500000", and any arithmetic needs the caller to parse it and handle blank or non-numeric
     * text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Typed as Object, so Gson chooses the runtime type from the JSON token: an object becomes a
     * LinkedTreeMap, an array an ArrayList, text a String, any number a Double (3 arrives as 3.0)
     * and null stays null. The same holds for ownerId, propertyAgentId, pricePostfix and
     * propertyAgent.
     */
    @SerializedName("offer")
    @Expose
    private Object offer;
    @SerializedName("last_price")
    @Expose
    private String lastPrice;
    @SerializedName("negotiable")
    @Expose
    private String negotiable;
    /**
     * Null when the key is absent and an empty ArrayList for an empty JSON array, so callers must
     * null-check before iterating; tags behaves the same.
     */
    @SerializedName("label")
    @Expose
    private List<String> label = null;
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * An id of 7 arrives as Double 7.0, so comparing it with the Integer userId through equals is
     * false even when the numbers match; convert with intValue first.
     */
    @SerializedName("property_agent_id")
    @Expose
    private Object propertyAgentId;
    @SerializedName("owner_id")
    @Expose
    private Object ownerId;
    @SerializedName("area_id")
    @Expose
    private Integer areaId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Boxed, so it holds true, false, or null for a missing key; writing if (getFeatured())
     * unboxes and throws NullPointerException on null. show_owner_info, active, accepted, verified
     * and favourited follow the same rule.
     */
    @SerializedName("featured")
    @Expose
    private Boolean featured;
    @SerializedName("show_owner_info")
    @Expose
    private Boolean show_owner_info;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("sold_price")
    @Expose
    private String soldPrice;
    @SerializedName("updated_status")
    @Expose
    private String updatedStatus;
    /**
     * Text while favorites and shares are Integer, so a numeric views value arrives as its digits,
     * for example 150 as "150", and must be parsed before counting or sorting; sorting the strings
     * puts "150" before "90".
     */
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("accepted")
    @Expose
    private Boolean accepted;
    @SerializedName("favorites")
    @Expose
    private Integer favorites;
    @SerializedName("shares")
    @Expose
    private Integer shares;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Held as text, so a JSON number such as 2 arrives as "2"; the area, built-up area and access
     * road values below are strings too, each with a separate units string, so comparing two
     * listings needs both the number and its unit.
     */
    @SerializedName("floors")
    @Expose
    private String floors;
    @SerializedName("property_face")
    @Expose
    private String propertyFace;
    @SerializedName("area_covered")
    @Expose
    private String areaCovered;
    @SerializedName("area_units")
    @Expose
    private String areaUnits;
    @SerializedName("builtup_area")
    @Expose
    private String builtupArea;
    @SerializedName("builtup_area_units")
    @Expose
    private String builtupAreaUnits;
    @SerializedName("access_road")
    @Expose
    private String accessRoad;
    @SerializedName("access_road_units")
    @Expose
    private String accessRoadUnits;
    /**
     * Timestamps stay as the raw strings from the JSON; nothing here parses them, so their format
     * is whatever the response carries and comparing them as dates needs parsing by the caller.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("price_postfix")
    @Expose
    private Object pricePostfix;
    @SerializedName("property_name")
    @Expose
    private String propertyName;
    @SerializedName("verified")
    @Expose
    private Boolean verified;
    @SerializedName("premium")
    @Expose
    private String premium;

    /**
     * Primitive int, so a missing key leaves 0 and a listing with no bathrooms cannot be told
     * apart from one whose count was never sent; the bedroom, parking, kitchen and living room
     * counts share this default.
     */
    @SerializedName("bathroom_count")
    @Expose
    private int bathroomCount;

    @SerializedName("bedroom_count")
    @Expose
    private int bedroomCount;

    @SerializedName("parking_space_count")
    @Expose
    private int parkingSpaceCount;

    @SerializedName("kitchen_count")
    @Expose
    private int kitchen_count;

    @SerializedName("livingroom_count")
    @Expose
    private int livingroom_count;
    /**
     * Gson builds an ArrayList of FeaturesList objects, mapping each element field by field; the
     * list is null when the key is absent, while an empty JSON array yields an empty list.
     */
    @SerializedName("features_list")
    @Expose
    private List<FeaturesList> featuresList = null;
    /**
     * A nested JSON object decoded into Location; null when the key is missing or the JSON value
     * is null, so dereference it only after a check.
     */
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("favourited")
    @Expose
    private Boolean favourited;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("thumbnail_alt")
    @Expose
    private String thumbnailAlt;
    /**
     * Filled like featuresList: null for a missing key, otherwise a possibly empty ArrayList of
     * Image.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("posted")
    @Expose
    private String posted;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Unlike owner, this stays an untyped Object, so an agent sent as a JSON object arrives as a
     * map of keys to values rather than a model with getters.
     */
    @SerializedName("property_agent")
    @Expose
    private Object propertyAgent;

    @SerializedName("owner")
    @Expose
    private Owner owner;

    public String getRoad_type() {
        return road_type;
    }

    public void setRoad_type(String road_type) {
        this.road_type = road_type;
    }

    /**
     * Returns null when the response had no owner key; the object is shared rather than copied, so
     * changes made through it show up here.
     */
    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getApproval_remark() {
        return approval_remark;
    }

    public void setApproval_remark(String approval_remark) {
        this.approval_remark = approval_remark;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getStatus() {
        return status;
    }

    public String getFurnishing() {
        return furnishing;
    }

    public void setFurnishing(String furnishing) {
        this.furnishing = furnishing;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getGpslat() {
        return gpslat;
    }

    public void setGpslat(double gpslat) {
        this.gpslat = gpslat;
    }

    public double getGpslng() {
        return gpslng;
    }

    public void setGpslng(double gpslng) {
        this.gpslng = gpslng;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerNotes() {
        return ownerNotes;
    }

    public void setOwnerNotes(String ownerNotes) {
        this.ownerNotes = ownerNotes;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Integer getBuiltYear() {
        return builtYear;
    }

    public void setBuiltYear(Integer builtYear) {
        this.builtYear = builtYear;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Object getOffer() {
        return offer;
    }

    public void setOffer(Object offer) {
        this.offer = offer;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(String negotiable) {
        this.negotiable = negotiable;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object,
     * and setLabel likewise keeps the caller's reference.
     */
    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Object getPropertyAgentId() {
        return propertyAgentId;
    }

    public void setPropertyAgentId(Object propertyAgentId) {
        this.propertyAgentId = propertyAgentId;
    }

    public Object getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Object ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public String getSlug() {
        return slug;
    }

    public Boolean getShow_owner_info() {
        return show_owner_info;
    }

    public void setShow_owner_info(Boolean show_owner_info) {
        this.show_owner_info = show_owner_info;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSoldPrice() {
        return soldPrice;
    }

    public String getUpdatedStatus() {
        return updatedStatus;
    }

    public void setUpdatedStatus(String updatedStatus) {
        this.updatedStatus = updatedStatus;
    }

    public void setSoldPrice(String soldPrice) {
        this.soldPrice = soldPrice;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public Integer getFavorites() {
        return favorites;
    }

    public void setFavorites(Integer favorites) {
        this.favorites = favorites;
    }

    public Integer getShares() {
        return shares;
    }

    public void setShares(Integer shares) {
        this.shares = shares;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public String getPropertyFace() {
        return propertyFace;
    }

    public void setPropertyFace(String propertyFace) {
        this.propertyFace = propertyFace;
    }

    public String getAreaCovered() {
        return areaCovered;
    }

    public void setAreaCovered(String areaCovered) {
        this.areaCovered = areaCovered;
    }

    public String getAreaUnits() {
        return areaUnits;
    }

    public void setAreaUnits(String areaUnits) {
        this.areaUnits = areaUnits;
    }

    public String getBuiltupArea() {
        return builtupArea;
    }

    public void setBuiltupArea(String builtupArea) {
        this.builtupArea = builtupArea;
    }

    public String getBuiltupAreaUnits() {
        return builtupAreaUnits;
    }

    public void setBuiltupAreaUnits(String builtupAreaUnits) {
        this.builtupAreaUnits = builtupAreaUnits;
    }

    public String getAccessRoad() {
        return accessRoad;
    }

    public void setAccessRoad(String accessRoad) {
        this.accessRoad = accessRoad;
    }

    public String getAccessRoadUnits() {
        return accessRoadUnits;
    }

    public void setAccessRoadUnits(String accessRoadUnits) {
        this.accessRoadUnits = accessRoadUnits;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Object getPricePostfix() {
        return pricePostfix;
    }

    public void setPricePostfix(Object pricePostfix) {
        this.pricePostfix = pricePostfix;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public int getBathroomCount() {
        return bathroomCount;
    }

    public void setBathroomCount(int bathroomCount) {
        this.bathroomCount = bathroomCount;
    }

    public int getBedroomCount() {
        return bedroomCount;
    }

    public void setBedroomCount(int bedroomCount) {
        this.bedroomCount = bedroomCount;
    }

    public int getParkingSpaceCount() {
        return parkingSpaceCount;
    }

    public void setParkingSpaceCount(int parkingSpaceCount) {
        this.parkingSpaceCount = parkingSpaceCount;
    }

    public int getKitchen_count() {
        return kitchen_count;
    }

    public void setKitchen_count(int kitchen_count) {
        this.kitchen_count = kitchen_count;
    }

    public int getLivingroom_count() {
        return livingroom_count;
    }

    public void setLivingroom_count(int livingroom_count) {
        this.livingroom_count = livingroom_count;
    }

    public List<FeaturesList> getFeaturesList() {
        return featuresList;
    }

    public void setFeaturesList(List<FeaturesList> featuresList) {
        this.featuresList = featuresList;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Boolean getFavourited() {
        return favourited;
    }

    public void setFavourited(Boolean favourited) {
        this.favourited = favourited;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailAlt() {
        return thumbnailAlt;
    }

    public void setThumbnailAlt(String thumbnailAlt) {
        this.thumbnailAlt = thumbnailAlt;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the raw Gson value; to read an agent sent as an object, check for null and use
     * instanceof Map before casting, since a null value fails on lookup and a non-map value fails
     * the cast.
     */
    public Object getPropertyAgent() {
        return propertyAgent;
    }

    public void setPropertyAgent(Object propertyAgent) {
        this.propertyAgent = propertyAgent;
    }

}
