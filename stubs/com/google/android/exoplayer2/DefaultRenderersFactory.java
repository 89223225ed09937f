/** Stand-in for ExoPlayer 2.9's DefaultRenderersFactory: android.media.MediaPlayer renders, so it holds nothing. */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
