package com.lorvoza.newbasobaas.Models.GoogleMap;

/**
 * Only used as the element type of a list in MapsActivity, which never fills it.
 */
public class MapListsCollection {
}
