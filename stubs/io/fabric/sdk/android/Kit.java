/** Stand-in for Fabric's Kit: the type of what {@link Fabric#with} takes. No service behind it. */
package io.fabric.sdk.android;

public abstract class Kit {
}
