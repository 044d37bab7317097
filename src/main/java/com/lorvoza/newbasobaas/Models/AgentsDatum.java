package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of agents, in the same paginated form as Datum: the agents under "data", and a null
 * next_page_url on the last page.
 */
public class AgentsDatum {

    @SerializedName("data")
    @Expose
    private List<Agents> agentsList = null;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;

    public List<Agents> getAgentsList() {
        return agentsList;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

}
