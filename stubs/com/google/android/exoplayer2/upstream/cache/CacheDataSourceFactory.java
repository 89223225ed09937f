/**
 * Stand-in for ExoPlayer 2.9's CacheDataSourceFactory. The cache-write sink factory and the event
 * listener (DataSink.Factory, CacheDataSource.EventListener in ExoPlayer) are taken as Object: the
 * app passes null for both.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
                                  Object cacheWriteDataSinkFactory, int flags, Object eventListener) {
    }
}
