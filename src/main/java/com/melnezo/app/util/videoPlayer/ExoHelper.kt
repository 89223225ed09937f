/*
 * Builds the ExoPlayer plumbing for playback and downloads from one set of lazily created
 * singletons kept in the app's files directory. Playback sources come from
 * createDataSourceFactory, which wraps an HTTP-backed default factory in a cache layer over the
 * shared SimpleCache. getDownloadManager and getDownloadTracker both call initDownloaders first,
 * so whichever runs first builds the manager and the tracker together and registers the tracker as
 * the manager's listener. Once created, the cache, tracker and manager stay in the object's
 * fields, and the same cache serves both downloads and playback, so downloaded media can be read
 * back when playing.
 */
package com.melnezo.app.util.videoPlayer

import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.melnezo.app.InfiniteApp
import com.melnezo.app.util.videoPlayer.download.DownloadTracker

import java.io.File

object ExoHelper {

    private var filesDir: File? = null
    /**
     * Created once by getOrCreateCache, so the download manager and every data source built here
     * share one cache over the downloads folder.
     */
    private var cache: Cache? = null
    private var trackerInstance: DownloadTracker? = null
    private var managerInstance: DownloadManager? = null
    private val actionsPath = "action/actions"
    private val trackedActionsPath = "trackedActions/tracked_actions"
    private val downloadsPath = "downloads"
    private val maxParallelDownloads = 2
    private val userAgent = "com.melnezo.app"


    fun createDataSourceFactory(): DataSource.Factory = createCacheDataSourceFactory(
        DefaultDataSourceFactory(InfiniteApp.context, createHttpDataSourceFactory()),
        getOrCreateCache()
    )

    fun createHttpDataSourceFactory(): HttpDataSource.Factory =
        DefaultHttpDataSourceFactory(userAgent)


    fun getDownloadManager(): DownloadManager {
        initDownloaders()
        // Not null here, because initDownloaders sets the manager and the tracker in the same
        // block.
        return managerInstance!!
    }

    fun getDownloadTracker(): DownloadTracker {
        initDownloaders()
        return trackerInstance!!
    }

    /**
     * Locks the ExoHelper object. The nested getOrCreateCache call takes the same lock again,
     * which the JVM's reentrant monitors allow.
     */
    @Synchronized
    private fun initDownloaders() {
        if (managerInstance == null) {
            val downloaderConstructorHelper =
                DownloaderConstructorHelper(getOrCreateCache(), createHttpDataSourceFactory())
            trackerInstance =
                DownloadTracker(
                    InfiniteApp.context,
                    createDataSourceFactory(),
                    File(getFilesDirectory(), trackedActionsPath)
                )
            managerInstance = DownloadManager(
                downloaderConstructorHelper,
                maxParallelDownloads,
                5,
                File(getFilesDirectory(), actionsPath)
            )
            // The listener is added only after both objects exist, so the tracker hears the
            // manager's events from the start.
            managerInstance!!.addListener(trackerInstance!!)
        }
    }

    @Synchronized
    private fun getOrCreateCache(): Cache {
        if (cache == null) {
            val downloadContentDirectory = File(getFilesDirectory(), downloadsPath)
            // NoOpCacheEvictor never evicts entries, so cached media is not dropped to save space.
            cache = SimpleCache(downloadContentDirectory, NoOpCacheEvictor())
        }
        return cache!!
    }

    private fun getFilesDirectory(): File {
        if (filesDir == null) {
            filesDir = InfiniteApp.context.filesDir
        }
        return filesDir!!
    }

    private fun createCacheDataSourceFactory(
        httpDataSourceFactory: DefaultDataSourceFactory,
        cache: Cache
    ) =
        CacheDataSourceFactory(
            cache,
            httpDataSourceFactory,
            FileDataSourceFactory(),
            null,
            2,
            null
        )


}
