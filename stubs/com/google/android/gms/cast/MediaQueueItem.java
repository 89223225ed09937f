/** Stand-in for Cast's MediaQueueItem (Cast: no device ever receives it, so nothing is kept). */
package com.google.android.gms.cast;

public final class MediaQueueItem {

    private MediaQueueItem() {
    }

    public static class Builder {
        public Builder(MediaInfo media) {
        }

        public MediaQueueItem build() {
            return new MediaQueueItem();
        }
    }
}
