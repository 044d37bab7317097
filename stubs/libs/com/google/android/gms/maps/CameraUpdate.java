// Stand-in for the Google Maps Android API (play-services-maps, not served for the support
// library): a camera move, applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLng target, LatLngBounds bounds) {
        this.position = position;
        this.target = target;
        this.bounds = bounds;
    }

    /**
     * The camera after this move from the given one. A move to a point or to bounds keeps the
     * zoom and tilt (there is no rendered view to fit the bounds into) and centres on it.
     */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        LatLng center = target != null ? target : bounds.getCenter();
        return new CameraPosition(center, current.zoom, current.tilt);
    }
}
