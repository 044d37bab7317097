// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): where the camera looks, built by the app and handed to CameraUpdateFactory. No map
// is drawn, so it keeps nothing.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    private CameraPosition() {
    }

    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public Builder tilt(float tilt) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
