// Stand-in for Google Play services location (play-services-location needs Play services on a
// device, which this host lacks): the fused location provider. It never has a location, so it
// holds no updates; removing the updates of a callback does nothing.
package com.google.android.gms.location;

import android.app.Activity;

public class FusedLocationProviderClient {

    public FusedLocationProviderClient(Activity activity) {
    }

    public void removeLocationUpdates(LocationCallback callback) {
    }
}
