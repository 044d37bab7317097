// Stand-in for Google Play services location (it needs Play services on a device): the callback
// type for location updates. The app only keeps a field of this type.
package com.google.android.gms.location;

public abstract class LocationCallback {
}
