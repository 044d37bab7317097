// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): a latitude/longitude rectangle, built from points and handed to
// CameraUpdateFactory. No map is drawn, so it keeps nothing.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }

    public static final class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
