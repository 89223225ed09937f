/** Stand-in for ExoPlayer 2.9's DefaultLoadControl: android.media.MediaPlayer buffers by itself, so the sizes are not used. */
package com.google.android.exoplayer2;

public class DefaultLoadControl {

    private DefaultLoadControl() {
    }

    public static final class Builder {
        public Builder setBackBuffer(int backBufferDurationMs, boolean retainBackBufferFromKeyframe) {
            return this;
        }

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
