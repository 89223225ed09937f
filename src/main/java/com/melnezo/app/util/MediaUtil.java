/*
 * Records microphone audio to an MPEG-4/AAC file and plays a file back with pause, resume, seek
 * and stop, using one lazily created MediaRecorder and one lazily created MediaPlayer. The boolean
 * fields recording, playing and paused track what the wrappers last did, and seekTo relies on
 * them. Recording goes startRecording, then prepareMediaRecorder, then prepare and start, and ends
 * with stopRecording. stopPlaying releases and drops the player, so the next playback call builds
 * a new one. When a track finishes, the completion listener stops playback and calls the
 * MediaUtilListener's onPlayStop. Most methods log a failure and return false rather than throw.
 */
package com.melnezo.app.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

import timber.log.Timber;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MediaUtil {
    private MediaRecorder recorder;
    private boolean recording = false;
    private boolean playing = false;
    private String audioPath = null;
    private MediaPlayer player;
    private boolean paused;
    private MediaUtilListener listener;

    // Returning false tells MediaPlayer the error was not handled, so Android then calls the
    // completion listener, which stops and releases the player.
    private final MediaPlayer.OnErrorListener errorListener = MediaUtil::onError;

    // The MediaUtilListener hears onPlayStop only when stopPlaying succeeded. If stopping failed,
    // stopPlaying has still released and dropped the player, but the flags keep their old values.
    private final MediaPlayer.OnCompletionListener completionListener = mediaPlayer -> {
        boolean stopped = stopPlaying();
        if (stopped) {
            Timber.d("onCompletion: stopped playing");
            setPlaying(false);
            if (getMediaUtilListener() != null)
                getMediaUtilListener().onPlayStop();
            else
                Timber.d("onCompletion: getMediaUtilListener() = %s", getMediaUtilListener());
        } else
            Timber.d("onCompletion: Error while stopping media player");
    };

    private static boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Timber.e(new RuntimeException("onError: errorListener called in mediaPlayer, what = " + what + " extra = " + extra));
        return false;
    }

    // The path is stored before the recording check, so it is overwritten even when the call is
    // rejected. Returns true only if configuration, prepare and start all succeed.
    public boolean startRecording(String audioPath) {
        setAudioPath(audioPath);
        boolean recording = isRecording();
        if (!recording) {
            boolean prepared = prepareMediaRecorder();
            if (prepared) {
                try {
                    getMediaRecorder().prepare();
                    getMediaRecorder().start();
                    setRecording(true);
                } catch (IOException | RuntimeException e) {
                    Timber.e(e, "startRecording: failed to start recording with error = %s", e.getMessage());
                    // reset puts the recorder back in its initial state and keeps the same object,
                    // so the next startRecording can configure it again.
                    getMediaRecorder().reset();
                    e.printStackTrace();
                    return false;
                }
                return true;
            } else {
                Timber.e(new RuntimeException("startRecording: recorder is not ready"));
                return false;
            }
        } else {
            Timber.d("startRecording: Already playing as isRecording returned true");
            return false;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    // MediaRecorder needs the source set before the format, and the format before the encoder and
    // output file. Calling these in another order throws IllegalStateException, which this method
    // turns into false. A null or empty path is rejected before the recorder is touched.
    private boolean prepareMediaRecorder() {
        String audioPath = getAudioPath();
        if (audioPath != null && !audioPath.equals("")) {
            MediaRecorder recorder = getMediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(audioPath);
                return true;
            } catch (IllegalStateException e) {
                Timber.e(e, "mediaRecorderReady: Error happened, error = %s", e.getMessage());
                return false;
            }
        } else {
            Timber.e(new RuntimeException("mediaRecorderReady: Audio path is wrong, audioPath = " + audioPath));
            return false;
        }
    }

    private MediaRecorder getMediaRecorder() {
        if (recorder != null)
            return recorder;
        else {
            recorder = new MediaRecorder();
            return recorder;
        }
    }

    private void setRecording(boolean recording) {
        this.recording = recording;
    }

    private String getAudioPath() {
        return audioPath;
    }

    private void setAudioPath(String audiPathInDevice) {
        this.audioPath = audiPathInDevice;
    }

    // An IllegalStateException, such as stopping a recorder that never started, returns false and
    // leaves the recording flag set.
    public boolean stopRecording() {
        try {
            getMediaRecorder().stop();
        } catch (IllegalStateException e) {
            Timber.e(e, "stopRecording: Error while stopping the recording, error = %s", e.getMessage());
            return false;
        } catch (RuntimeException e) {
            Timber.e(e, "stopRecording: Runtime exception with error = %s", e.getLocalizedMessage());
            CommonUtilsKtKt.deleteFile(getAudioPath());
        }
        setRecording(false);
        return true;
    }

    // Stop, reset and release run in that order, then the reference is dropped. A released player
    // cannot be reused. On IllegalStateException the player is released and dropped, and all flags
    // are left as they were.
    public boolean stopPlaying() {
        MediaPlayer player = getMediaPlayer();
        try {
            player.stop();
            player.reset();
            player.release();
            this.player = null;
            playing = false;
            paused = false;
            return true;
        } catch (IllegalStateException e) {
            Timber.e(e, "stopPlaying: Error = %s", e.getMessage());
            // The player is released here too, so a player in a bad state is never reused. The
            // next getMediaPlayer call creates a fresh one.
            player.release();
            this.player = null;
            return false;
        }

    }

    private MediaPlayer getMediaPlayer() {
        if (player != null)
            return player;
        else {
            player = new MediaPlayer();
            return player;
        }
    }

    // Sets paused to true and playing to false. This pair is what lets seekTo act on a paused
    // player.
    public boolean pausePlaying() {
        MediaPlayer player = getMediaPlayer();
        try {
            player.pause();
            playing = false;
            paused = true;
            return true;
        } catch (IllegalStateException e) {
            Timber.e(e, "pausePlaying: Error = %s", e.getMessage());
            return false;
        }
    }

    // start() on a paused player continues from its current position.
    public boolean resumePlaying() {
        MediaPlayer player = getMediaPlayer();
        try {
            player.start();
            playing = true;
            paused = false;
            return true;
        } catch (IllegalStateException e) {
            Timber.e(e, "resumePlaying: Error = %s", e.getMessage());
            return false;
        }
    }

    public MediaUtilListener getMediaUtilListener() {
        return listener;
    }

    public void setMediaUtilListener(MediaUtilListener listener) {
        this.listener = listener;
    }

    // Returns -1 when no player exists. The field is checked directly so that querying the
    // duration does not create a player.
    public int getDuration() {
        if (this.player != null)
            return getMediaPlayer().getDuration();
        else
            return -1;
    }

    // Like getDuration, this returns -1 with no player, which callers can tell apart from a real
    // position of 0.
    public int getCurrentPosition() {
        if (this.player != null)
            return getMediaPlayer().getCurrentPosition();
        else
            return -1;
    }

    public boolean startPlaying(String audioSavePath) {
        return startPlayingFrom(audioSavePath, 0);
    }

    // Order matters: setDataSource needs an idle player, prepare loads the file synchronously, and
    // start must come before the seek to from (in milliseconds). Calling this twice without
    // stopPlaying in between fails at setDataSource with IllegalStateException, which returns
    // false.
    public boolean startPlayingFrom(String audioSavePath, int from) {
        Timber.d("startPlaying: audiSavePathInDevice = %s", audioSavePath);
        // An empty path is rejected before any player is created.
        if (audioSavePath.equals("")) {
            Timber.e(new RuntimeException("startPlaying: audioSavePathInDevice is either empty or null, audioSavePath = " + audioSavePath));
            return false;
        }
        MediaPlayer player = getMediaPlayer();
        try {
            player.setDataSource(audioSavePath);
            player.prepare();
            player.start();
            player.seekTo(from);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            setPlaying(true);
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
            Timber.e(e, "startPlaying: Error while playing, error = " + e.getMessage() + "audioSavePathInDevice = " + audioSavePath);
            return false;
        }
        return true;
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
    }

    // && binds tighter than ||, so a seek is allowed when (a player exists and it is playing) or
    // (it is not playing and it is paused). For example, after pausePlaying, playing is false and
    // paused is true, so the seek goes ahead. After stopPlaying both flags are false, so it is
    // rejected.
    public boolean seekTo(int timeMilliSec) {
        if (player != null && isPlaying()
                || (!isPlaying() && isPaused())) {
            try {
                MediaPlayer player = getMediaPlayer();
                player.seekTo(timeMilliSec);
            } catch (IllegalStateException e) {
                Timber.e(e, "seekTo: Error happened with error = %s", e.getMessage());
                return false;
            }
            return true;
        } else {
            Timber.d("seekTo: wrong time called");
            return false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    // onPlayStop is called only from the completion listener, after playback has been stopped.
    public interface MediaUtilListener {
        void onPlayStop();
    }
}
