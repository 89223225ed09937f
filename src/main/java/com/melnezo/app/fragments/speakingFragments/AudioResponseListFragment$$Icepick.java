/*
 * Saves and restores the fragment's mSampleResponseFileLocation in a Bundle under that field's own
 * name, so a sample chosen before the activity is recreated can still be played afterwards.
 */
package com.melnezo.app.fragments.speakingFragments;

import android.os.Bundle;

import icepick.Injector;

public class AudioResponseListFragment$$Icepick<T extends com.melnezo.app.fragments.speakingFragments.AudioResponseListFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("com.melnezo.app.fragments.speakingFragments.AudioResponseListFragment$$Icepick.");

    @Override public void restore(T target, Bundle state) {
        // A null state means nothing was saved, so the field keeps its current value.
        if (state == null) {
            return;
        }
        target.mSampleResponseFileLocation = H.getString(state, "mSampleResponseFileLocation");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putString(state, "mSampleResponseFileLocation", target.mSampleResponseFileLocation);
    }
}
