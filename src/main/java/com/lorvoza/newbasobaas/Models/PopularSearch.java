/*
 * One popular search phrase; Gson fills searchText from search_text, and it stays null if the key
 * is missing.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of GET /api/search/popular.
 */
public class PopularSearch {

    @SerializedName("search_text")
    @Expose
    private String searchText;

    public String getSearchText() {
        return searchText;
    }

}
