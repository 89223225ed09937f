/**
 * Stand-in for ExoPlayer's Cast extension CastPlayer (Cast: no device). A Cast session is never
 * available, so queues are not loaded and the session listener is never called; the player only
 * keeps its position.
 */
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CastPlayer implements Player {

    public interface SessionAvailabilityListener {
        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private SessionAvailabilityListener sessionAvailabilityListener;
    private long positionMs;

    /**
     * The CastContext is ignored; ExoPlayer's CastPlayer registers with its session manager to
     * learn of sessions.
     */
    public CastPlayer(CastContext castContext) {
    }

    public boolean isCastSessionAvailable() {
        return false;
    }

    public void loadItems(MediaQueueItem[] items, int startIndex, long positionMs, int repeatMode) {
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public void release() {
        sessionAvailabilityListener = null;
        listeners.clear();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }
}
