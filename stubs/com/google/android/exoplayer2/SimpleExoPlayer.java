/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer: hands playback on to android.media.MediaPlayer
 * (one media item, window 0) and reports its loading, state changes and errors to the listeners.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private float speed = 1f;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * resetState is ignored, and only an ExtractorMediaSource plays; any other source reaches fail
     * through the caught cast error, while ExoPlayer accepts any MediaSource.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        if (resetPosition) positionMs = 0;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(p -> {
            prepared = true;
            if (positionMs > 0) p.seekTo((int) positionMs);
            setLoading(false);
            setState(STATE_READY);
            if (playWhenReady) start();
        });
        player.setOnCompletionListener(p -> setState(STATE_ENDED));
        player.setOnErrorListener((p, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        try {
            player.setDataSource(context, ((ExtractorMediaSource) mediaSource).getUri());
            attachDisplay();
            setLoading(true);
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        attachDisplay();
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        speed = parameters == null ? 1f : parameters.speed;
        if (prepared && mediaPlayer.isPlaying()) applySpeed();
    }

    public void release() {
        releaseMediaPlayer();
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

    /**
     * Listeners hear onPlayerStateChanged on every call, even when the flag is unchanged;
     * ExoPlayer reports only a change.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) start();
            else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * windowIndex is ignored, where ExoPlayer checks it against the timeline.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        if (prepared) mediaPlayer.seekTo((int) this.positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    private void start() {
        mediaPlayer.start();
        if (speed != 1f) applySpeed();
    }

    /**
     * Below API 23 the speed is silently not applied, while ExoPlayer changes speed on any API
     * level.
     */
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    private void attachDisplay() {
        if (mediaPlayer == null) return;
        if (surfaceHolder == null) mediaPlayer.setDisplay(null);
        else if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) mediaPlayer.setDisplay(surfaceHolder);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    private void fail(IOException cause) {
        releaseMediaPlayer();
        setLoading(false);
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener l : listeners) l.onPlayerError(error);
        setState(STATE_IDLE);
    }

    private void setLoading(boolean loading) {
        for (EventListener l : listeners) l.onLoadingChanged(loading);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }
}
