/*
 * Plays an audio file stored at a fixed local path, downloading it first through Retrofit when the
 * file is missing. play runs loadAudio, which either enqueues a download of url or goes straight
 * to the diskIO callback. On a successful response, an AsyncWriteToDisk writes the body to
 * audioPath and is given the same diskIO. diskIO.save is the single place that notifies the
 * download listener, stops current playback on the shared MediaUtil and starts the new file.
 * Instances come only from Builder, which needs a MediaUtil and a file path before build.
 */
package com.melnezo.app.util

import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class AudioUtil private constructor(
    val mediaUtil: MediaUtil,
    val audioPath: String,
    private val url: String?,
    val downloadListener: DownloadListener?,
    val mediaListener: MediaListener?
) {
    /**
     * Keeps the current request and disk writer referenced; each new download replaces them.
     */
    private var call: Call<ResponseBody>? = null
    private var writer: CommonUtils.AsyncWriteToDisk? = null

    fun play() {
        loadAudio()
    }

    /**
     * When the file is missing and url is null, nothing is downloaded or played and no listener is
     * called.
     */
    private fun loadAudio(force: Boolean = false) {
        if (!audioPath.fileExists() || force) {
            val callback = object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                    t?.printStackTrace()
                    Timber.e(RuntimeException("onFailure: error = " + (t?.message ?: "message null")))
                    downloadListener?.onError(t?.localizedMessage ?: "throwable null")
                }

                override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                    if (response != null && response.isSuccessful) {
                        // The body is written asynchronously with diskIO passed along; playback is
                        // driven from diskIO.save, not from this callback.
                        writer = CommonUtils.AsyncWriteToDisk("tag", diskIO, response, audioPath)
                        writer?.execute()
                    } else {
                        // Joins code and message with no separator, e.g. "404Not Found"; a null
                        // response gives "nullnull".
                        downloadListener?.onError(response?.code().toString() + response?.message())
                        Timber.e(RuntimeException("QuestionsCallback: Code: " + (if (response != null) response?.code() else "null") + " Message: " + (response?.message() ?: "message null")))
                    }
                }
            }

            if (url != null) {
                call = ApiClient.getRemoteRetrofit()
                    .create(ApiInterface::class.java)
                    .downloadFile(url)

                call?.enqueue(callback)
            }
        } else {
            // The file is already on disk: play it without downloading
            diskIO.save("ind_ques.3gp")
        }
    }

    /**
     * Lazy without synchronization. It is created only when save registers it, which happens only
     * if a media listener exists, and it forwards MediaUtil's stop event.
     */
    private val mediaUtilListener: MediaUtil.MediaUtilListener by lazy(LazyThreadSafetyMode.NONE) {
        object : MediaUtil.MediaUtilListener {
            override fun onPlayStop() {
                mediaListener?.onPlayStop()
            }
        }
    }

    /**
     * Shared by the download path and the already-on-disk path; lazy without synchronization, like
     * the listener above.
     */
    private val diskIO: DiskIO by lazy(LazyThreadSafetyMode.NONE) {
        object : DiskIO {
            override fun save(typePath: String) {
                downloadListener?.onDownloaded(audioPath)

                // Stopping first lets the shared MediaUtil switch to this file when it is playing
                // or paused on another one.
                if (mediaUtil.isPlaying || mediaUtil.isPaused) mediaUtil.stopPlaying()

                // The boolean from startPlaying picks onPlayStart or onPlayError; the stop
                // listener is attached only after a successful start.
                if (mediaUtil.startPlaying(audioPath)) {
                    mediaListener?.onPlayStart()
                    if (mediaListener != null) mediaUtil.setMediaUtilListener(mediaUtilListener)
                } else {
                    mediaListener?.onPlayError("Error while starting the media play")
                }
            }

            /**
             * Only the download listener hears about a failed write; media listeners get no call.
             */
            override fun saveFailed(typePath: String) {
                downloadListener?.onError("Unknown error while writing to disc")
            }

        }
    }

    interface DownloadListener {
        fun onDownloaded(filePath: String)
        fun onError(msg: String)
    }

    interface MediaListener {
        fun onPlayStart()
        fun onPlayStop()
        fun onPlayError(msg: String)
    }

    /**
     * mediaUtil and audioPath are lateinit, so build throws UninitializedPropertyAccessException
     * unless both setters ran first. url and the listeners may stay unset.
     */
    class Builder {
        private lateinit var mediaUtil: MediaUtil
        private lateinit var audioPath: String
        private var url: String? = null
        private var downloadListener: DownloadListener? = null
        private var mediaListener: MediaListener? = null

        fun setMediaUtil(mediaUtil: MediaUtil): Builder {
            this.mediaUtil = mediaUtil
            return this
        }

        fun setFilePath(filePath: String): Builder {
            this.audioPath = filePath
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setDownloadListener(downloadListener: DownloadListener): Builder {
            this.downloadListener = downloadListener
            return this
        }

        fun setMediaListener(mediaListener: MediaListener): Builder {
            this.mediaListener = mediaListener
            return this
        }

        fun build(): AudioUtil {
            return AudioUtil(mediaUtil, audioPath, url, downloadListener, mediaListener)
        }
    }

    companion object
}
