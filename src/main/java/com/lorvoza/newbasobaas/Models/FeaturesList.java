package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feature of one property, an element of Property.features_list.
 */
public class FeaturesList {

    @SerializedName("feature_id")
    @Expose
    private int featureId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * URL of the feature's icon.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public int getFeatureId() {
        return featureId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

}
