package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feature choice sent in CreateProperty.features: value is "1" when chosen and "0" when not.
 * Instances are kept in HashSets and changed after being added, so equals and hashCode stay the
 * identity ones. getValue returns the stored String itself (callers compare it with == "1").
 */
public class Features {

    @SerializedName("feature_id")
    @Expose
    private int feature_id;
    @SerializedName("value")
    @Expose
    private String value;

    public int getFeature_id() {
        return feature_id;
    }

    public void setFeature_id(int feature_id) {
        this.feature_id = feature_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
