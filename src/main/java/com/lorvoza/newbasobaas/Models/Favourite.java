/*
 * Pairs a property id with a user id for Gson under the JSON keys property_id and user_id; both
 * are primitive ints, so an absent key or an unset field reads as zero.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Favourite {

    @SerializedName("property_id")
    @Expose
    private int property_id;

    @SerializedName("user_id")
    @Expose
    private int user_id;

    public int getPropertyId() {
        return property_id;
    }

    public void setPropertyId(int property_id) {
        this.property_id = property_id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }


}
