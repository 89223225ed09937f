package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit: the type of what {@link Fabric#with} takes. No service behind it. */
public abstract class Kit {
}
