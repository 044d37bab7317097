// Stand-in for the Google Maps Android API (play-services-maps; its support-library versions are
// not served, and it draws with Google's servers): a point given as latitude and longitude.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
