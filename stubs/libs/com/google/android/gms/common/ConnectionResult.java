// Stand-in for Google Play services common (it needs Play services on a device): the outcome of
// a failed connection, as passed to GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common;

public class ConnectionResult {
}
