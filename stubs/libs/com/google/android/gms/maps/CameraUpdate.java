// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): a camera move, handed to GoogleMap.moveCamera/animateCamera. No map is drawn, so it
// carries nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
