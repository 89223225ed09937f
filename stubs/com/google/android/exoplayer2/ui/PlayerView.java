/**
 * Stand-in for ExoPlayer 2.9's PlayerView: a FrameLayout with a SurfaceView for the video, an
 * ImageView for the default artwork (shown while the player is not ready) and, as in ExoPlayer, the
 * app's own controller layout {@code exo_player_control_view} when the app has one. Views with the
 * ids exo_play, exo_pause, exo_ffwd and exo_rew in it play, pause and seek.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ImageView artworkView;
    private final Player.EventListener artworkListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // ExoPlayer chooses artwork by whether a video track is selected, not by the playback
            // state.
            artworkView.setVisibility(playbackState == Player.STATE_READY ? GONE : VISIBLE);
        }
    };
    private Player player;
    private int fastForwardMs = 15000;
    private int rewindMs = 5000;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The XML attributes are not read, so ExoPlayer's PlayerView attributes such as resize_mode or
     * use_artwork have no effect.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        artworkView = new ImageView(context);
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(artworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceHolder(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceHolder(null);
            }
        });
        // Without the app's layout there are no controls, whereas ExoPlayer falls back on its own
        // exo_player_control_view.
        int controller = getResources().getIdentifier("exo_player_control_view", "layout", context.getPackageName());
        if (controller != 0) LayoutInflater.from(context).inflate(controller, this, true);
        onClick("exo_play", v -> { if (player != null) player.setPlayWhenReady(true); });
        onClick("exo_pause", v -> { if (player != null) player.setPlayWhenReady(false); });
        onClick("exo_ffwd", v -> seekBy(fastForwardMs));
        onClick("exo_rew", v -> seekBy(-rewindMs));
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only a SimpleExoPlayer gets the surface; ExoPlayer's PlayerView shows video from any player
     * with a video component.
     */
    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) {
            this.player.removeListener(artworkListener);
            if (this.player instanceof SimpleExoPlayer) ((SimpleExoPlayer) this.player).setVideoSurfaceHolder(null);
        }
        this.player = player;
        artworkView.setVisibility(VISIBLE);
        if (player != null) {
            player.addListener(artworkListener);
            if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceHolder(surfaceView.getHolder());
        }
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    public void setDefaultArtwork(Drawable defaultArtwork) {
        artworkView.setImageDrawable(defaultArtwork);
    }

    private void onClick(String idName, View.OnClickListener listener) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    private void seekBy(long deltaMs) {
        if (player != null) player.seekTo(player.getCurrentWindowIndex(), Math.max(0, player.getCurrentPosition() + deltaMs));
    }
}
