package com.lorvoza.newbasobaas.helper;

import com.lorvoza.newbasobaas.Models.DataLead;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the leads last loaded, so the filters can work on the full list.
 */
public class Leads {

    private List<DataLead> dataLeads = new ArrayList<>();

    public List<DataLead> getDataLeads() {
        return dataLeads;
    }

    public void setDataLeads(List<DataLead> dataLeads) {
        this.dataLeads = dataLeads;
    }
}
