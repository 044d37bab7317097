// Stand-in for Fabric, which no registry serves: the base type of the kits Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
