package com.melnezo.app.util.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for handling IAB (In-App Billing) broadcasts.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    private final IabBroadcastListener listener;

    /**
     * Creates a new broadcast receiver.
     * 
     * @param listener The listener to notify when a broadcast is received
     */
    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is allowed and makes every broadcast a no-op. The intent is not
        // inspected, so any broadcast delivered here triggers the callback.
        if (listener != null) {
            listener.onIabBroadcast();
        }
    }
    
    /**
     * Interface for receiving IAB broadcast notifications.
     */
    public interface IabBroadcastListener {
        /**
         * Called when an IAB-related broadcast is received.
         */
        void onIabBroadcast();
    }
}
