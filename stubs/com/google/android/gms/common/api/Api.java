/** Stand-in for Play services' Api (Google Sign-In stand-in): names an API and its options type. */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
