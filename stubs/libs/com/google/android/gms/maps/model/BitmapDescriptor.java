// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): a marker icon. No map is drawn, so it keeps no picture.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
