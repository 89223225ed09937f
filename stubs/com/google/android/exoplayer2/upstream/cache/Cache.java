package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer 2.9's Cache. */
public interface Cache {
}
