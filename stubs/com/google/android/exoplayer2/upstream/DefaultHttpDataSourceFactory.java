/** Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
