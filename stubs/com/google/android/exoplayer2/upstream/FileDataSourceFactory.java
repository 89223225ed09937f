/** Stand-in for ExoPlayer 2.9's FileDataSourceFactory. */
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
}
