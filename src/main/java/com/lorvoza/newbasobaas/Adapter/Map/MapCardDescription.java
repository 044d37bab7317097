package com.lorvoza.newbasobaas.Adapter.Map;

import java.util.List;

/**
 * One card of the map sheet: a group name and its place types.
 */
public class MapCardDescription {

    private String name;
    private List<MapItemDescription> mapItemDescriptions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MapItemDescription> getMapItemDescriptions() {
        return mapItemDescriptions;
    }

    public void setMapItemDescriptions(List<MapItemDescription> mapItemDescriptions) {
        this.mapItemDescriptions = mapItemDescriptions;
    }
}
