// Stand-in for Google Play services location (it needs Play services on a device): a request for
// location updates. The app only keeps a field of this type.
package com.google.android.gms.location;

public class LocationRequest {
}
