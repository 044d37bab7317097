/*
 * The top of the nearby-search answer: Gson fills the results list, and each MapLists item carries
 * one place's name and geometry.
 */
package com.lorvoza.newbasobaas.Models.GoogleMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the places nearby search (/maps/api/place/nearbysearch/json).
 */
public class GoogleMapMain {

    @SerializedName("results")
    @Expose
    private List<MapLists> resultsList = null;

    public List<MapLists> getResultsList() {
        return resultsList;
    }

}
