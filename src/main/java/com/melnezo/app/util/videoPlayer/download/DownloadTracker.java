package com.melnezo.app.util.videoPlayer.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Downloads course media for offline use into a "media" folder beside trackedFile, and keeps the
 * state of each uri: 0 queued, 1 downloading, 2 downloaded, 4 failed (ExoPlayer's task states), -1
 * none. The set of finished downloads is kept in trackedFile (one uri a line) across restarts.
 * download() fetches the uri, or removes the local copy when it is already downloaded.
 */
public class DownloadTracker implements DownloadManager.Listener {

  /** Told (on the main thread) whenever a download is queued, starts, ends or is removed. */
  public interface Listener {
    void onDownloadsChanged();
  }

  private final File trackedFile;
  private final File mediaDir;
  private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
  private final Map<Uri, Integer> states = new HashMap<>();
  private final Set<Uri> downloaded = new LinkedHashSet<>();
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File trackedFile) {
    this.trackedFile = trackedFile;
    this.mediaDir = new File(trackedFile.getParentFile(), "media");
    load();
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  public synchronized int getDownloadState(Uri uri) {
    Integer state = states.get(uri);
    return state == null ? (downloaded.contains(uri) ? 2 : -1) : state;
  }

  public synchronized boolean isDownloaded(Uri uri) {
    return downloaded.contains(uri);
  }

  /** The local copy of a downloaded uri. */
  public File getDownloadedFile(Uri uri) {
    return new File(mediaDir, Integer.toHexString(uri.toString().hashCode()));
  }

  /** Downloads the uri for offline use, or removes the local copy if it is already downloaded. */
  public void download(Context context, String title, Uri uri, String extension) {
    if (isDownloaded(uri)) {
      synchronized (this) {
        downloaded.remove(uri);
        states.remove(uri);
        save();
      }
      getDownloadedFile(uri).delete();
      notifyListeners();
      return;
    }
    setState(uri, 0);
    executor.execute(() -> {
      setState(uri, 1);
      File target = getDownloadedFile(uri);
      try (InputStream in = new URL(uri.toString()).openStream()) {
        mediaDir.mkdirs();
        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        synchronized (this) {
          downloaded.add(uri);
          save();
        }
        setState(uri, 2);
      } catch (IOException e) {
        Timber.e(e, "Download of %s failed", title);
        target.delete();
        setState(uri, 4);
      }
    });
  }

  private void setState(Uri uri, int state) {
    synchronized (this) {
      states.put(uri, state);
    }
    notifyListeners();
  }

  private void notifyListeners() {
    mainHandler.post(() -> {
      for (Listener listener : listeners) {
        listener.onDownloadsChanged();
      }
    });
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
