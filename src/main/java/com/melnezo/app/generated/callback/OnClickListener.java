/*
 * Turns a view click into a call on one Listener that also receives the source id fixed at
 * construction, so one listener can serve many views and tell them apart by that id.
 */
package com.melnezo.app.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener.onViewClick(mSourceId, view);
    }

    public interface Listener {
        void onViewClick(int sourceId, View view);
    }
}
