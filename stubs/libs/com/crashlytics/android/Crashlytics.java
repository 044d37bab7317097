// Stand-in for Crashlytics, which no registry serves: the kit the app hands to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
