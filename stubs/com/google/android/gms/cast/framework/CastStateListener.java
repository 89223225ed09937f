package com.google.android.gms.cast.framework;

/** Stand-in for Cast's CastStateListener. */
public interface CastStateListener {

    void onCastStateChanged(int newState);
}
