package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
