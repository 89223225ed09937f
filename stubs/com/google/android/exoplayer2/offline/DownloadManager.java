/**
 * Stand-in for ExoPlayer 2.9's DownloadManager: keeps its listeners; it runs no download tasks of
 * its own (the app's DownloadTracker decides what a download does).
 */
package com.google.android.exoplayer2.offline;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadManager {

    /** Stand-in for DownloadManager.Listener: the app's DownloadTracker implements it. */
    public interface Listener {
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public DownloadManager(DownloaderConstructorHelper constructorHelper, int maxSimultaneousDownloads,
                           int minRetryCount, File actionFile) {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

}
