package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of properties in the server's paginated form. The list sits under "data", and a null
 * next_page_url means there is no further page.
 */
public class Datum {

    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("data")
    @Expose
    private List<Property> propertyList = null;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;
    /**
     * A primitive int, because callers assign it straight to an int. A missing key reads as 0.
     */
    @SerializedName("total")
    @Expose
    private int total;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<Property> getPropertyList() {
        return propertyList;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public int getTotal() {
        return total;
    }

}
