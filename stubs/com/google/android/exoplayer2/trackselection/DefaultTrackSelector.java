/** Stand-in for ExoPlayer 2.9's DefaultTrackSelector: android.media.MediaPlayer picks the tracks. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
