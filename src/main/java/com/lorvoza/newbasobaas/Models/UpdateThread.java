/*
 * Carries three string fields that Gson maps to thread_status, closed_date and visited_date, for
 * building or reading a JSON body. The dates stay as plain text, so any format check or parsing
 * falls to the caller.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateThread {
    @SerializedName("thread_status")
    @Expose
    private String thread_status;
    /**
     * Null unless set or present in the JSON; Gson leaves null fields out when serializing unless
     * it is built with serializeNulls.
     */
    @SerializedName("closed_date")
    @Expose
    private String closed_date;
    @SerializedName("visited_date")
    @Expose
    private String visited_date;

    public String getThread_status() {
        return thread_status;
    }

    public void setThread_status(String thread_status) {
        this.thread_status = thread_status;
    }

    public String getClosed_date() {
        return closed_date;
    }

    public void setClosed_date(String closed_date) {
        this.closed_date = closed_date;
    }

    public String getVisited_date() {
        return visited_date;
    }

    public void setVisited_date(String visited_date) {
        this.visited_date = visited_date;
    }
}
