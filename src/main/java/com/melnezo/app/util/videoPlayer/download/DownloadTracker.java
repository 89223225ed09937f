package com.melnezo.app.util.videoPlayer.download;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.upstream.DataSource;
import com.melnezo.app.util.videoPlayer.ExoHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

/**
 * Tracks the course media the DownloadManager fetches: the last task state of each uri and the
 * set of finished downloads, which is kept in trackedFile (one uri a line) across restarts.
 * download() starts a download, or removes the media when it is already downloaded. Progressive
 * media needs no data source of its own: the manager downloads into the cache playback reads.
 */
public class DownloadTracker implements DownloadManager.Listener {

  /** Told whenever a download starts, progresses to another state, finishes or is removed. */
  public interface Listener {
    void onDownloadsChanged();
  }

  private final File trackedFile;
  private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
  private final Map<Uri, Integer> states = new HashMap<>();
  private final Set<Uri> downloaded = new LinkedHashSet<>();

  public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File trackedFile) {
    this.trackedFile = trackedFile;
    load();
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  /** The last DownloadManager.TaskState state of the uri (STATE_QUEUED..STATE_FAILED), or -1. */
  public synchronized int getDownloadState(Uri uri) {
    Integer state = states.get(uri);
    return state == null ? -1 : state;
  }

  public synchronized boolean isDownloaded(Uri uri) {
    return downloaded.contains(uri);
  }

  /** Downloads the uri for offline use, or removes it if it is already downloaded. */
  public void download(Context context, String title, Uri uri, String extension) {
    byte[] data = title == null ? null : title.getBytes(StandardCharsets.UTF_8);
    DownloadAction action = isDownloaded(uri)
        ? ProgressiveDownloadAction.createRemoveAction(uri, data, null)
        : ProgressiveDownloadAction.createDownloadAction(uri, data, null);
    ExoHelper.INSTANCE.getDownloadManager().handleAction(action);
  }

  @Override
  public void onInitialized(DownloadManager downloadManager) {
  }

  @Override
  public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
    DownloadAction action = taskState.action;
    synchronized (this) {
      states.put(action.uri, taskState.state);
      if (taskState.state == DownloadManager.TaskState.STATE_COMPLETED) {
        boolean changed = action.isRemoveAction ? downloaded.remove(action.uri) : downloaded.add(action.uri);
        if (changed) {
          save();
        }
      }
    }
    for (Listener listener : listeners) {
      listener.onDownloadsChanged();
    }
  }

  @Override
  public void onIdle(DownloadManager downloadManager) {
  }

  private void load() {
    if (!trackedFile.exists()) {
      return;
    }
    try {
      for (String line : Files.readAllLines(trackedFile.toPath(), StandardCharsets.UTF_8)) {
        if (!line.isEmpty()) {
          downloaded.add(Uri.parse(line));
        }
      }
    } catch (IOException e) {
      Timber.e(e, "Failed to load tracked downloads");
    }
  }

  private void save() {
    StringBuilder text = new StringBuilder();
    for (Uri uri : downloaded) {
      text.append(uri).append('\n');
    }
    try {
      File dir = trackedFile.getParentFile();
      if (dir != null) {
        dir.mkdirs();
      }
      Files.write(trackedFile.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      Timber.e(e, "Failed to store tracked downloads");
    }
  }
}
