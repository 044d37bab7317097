// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): the map's UI switches the app sets. No map is drawn, so they change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
