// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): told when a map is ready to use.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
