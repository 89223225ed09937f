/*
 * Drives a PlayerView from either a local ExoPlayer or a CastPlayer, picking one by the isCasting
 * flag, and ties both to the host Activity's lifecycle. Callers hand in a URL or a course item,
 * and playback goes to the player in use at the saved window and position. Lifecycle callbacks
 * build the players, then later save the current window and position, release ExoPlayer and
 * persist progress, so restorePlayback can resume from those fields. The Cast state listener moves
 * playback between the two players through that same save-and-restore path. Fullscreen orientation
 * and a playback-speed dialog are handled on the player's own controls.
 */
package com.melnezo.app.util.videoPlayer

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.mediarouter.app.MediaRouteButton
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.images.WebImage
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.data.database.courses.ContentType
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.courses.progress.CourseContentProgress
import com.melnezo.app.data.database.courses.progress.toContentProgress
import com.melnezo.app.data.database.objectBox.CourseContentProgressBoxHelper
import com.melnezo.app.glide.GlideApp
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible
import timber.log.Timber

/**
 * Must be registered as a lifecycle observer, since the players are only created and released from
 * the lifecycle callbacks below.
 */
class VideoPlayerViewHelper constructor(
    private val activity: Activity,
    private val playerView: PlayerView,
    startFullscreen: Boolean = false
) : View.OnClickListener, LifecycleObserver, Player.EventListener {

    /**
     * Null between releasePlayer and the next initializePlayer, so every use goes through a safe
     * call.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    private var castPlayer: CastPlayer? = null
    private var mediaUrl: String? = null
    private var courseContent: CourseContent? = null
    /**
     * Its contentId tells whether playCourseContent got a new item or the one already playing.
     */
    private var contentProgress: CourseContentProgress? = null
    private var posterUrl: String? = null

    private var isCasting: Boolean = false
    private var playWhenReady = true
    private var speedDialog: AlertDialog? = null
    /**
     * Index into SpeedVariables; it lives in this helper rather than the player, so each new
     * ExoPlayer gets the last chosen speed again from setupSpeedControl.
     */
    private var speedIndex: Int = 2
    /**
     * Together with currentPosition, this is the resume point that savePlaybackState writes and
     * restorePlayback, releasePlayer and the cast loaders read.
     */
    private var currentWindowIndex = 0
    private var currentPosition: Long = 0

    private var mediaRouteButton: MediaRouteButton? = null
    private var castContext: CastContext? = null
    private var castInitialized: Boolean = false
    /**
     * Makes the first restorePlayback call after construction return without playing, so the first
     * start or resume only creates the players.
     */
    private var skipResume: Boolean = true

    override fun onLoadingChanged(loading: Boolean) {
        Timber.i("onLoadingChange $loading")
        super.onLoadingChanged(loading)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Timber.i("onPlayerStateChanged  playWhenReady $playWhenReady playbackState $playbackState")
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }

    /**
     * The error is both printed and logged; playback is not retried here.
     */
    override fun onPlayerError(error: ExoPlaybackException?) {
        super.onPlayerError(error)
        error?.printStackTrace()
        Timber.e(error)
    }

    /**
     * Runs before castStateListener further down is initialized, so this block must not touch that
     * property.
     */
    init {
        playerView.findViewById<ImageView>(R.id.full_screen_toggle).setOnClickListener(this)

        if (startFullscreen) {
            playerView.findViewById<ImageView>(R.id.full_screen_toggle)
                .setImageResource(R.drawable.ic_fullscreen_exit)
            playerView.findViewById<ImageView>(R.id.full_screen_toggle).setOnClickListener(this)
        }
    }

    /**
     * Stores the media url if it changed.
     */
    fun setMediaUrl(url: String?) {
        if (mediaUrl != url) mediaUrl = url
    }

    /**
     * Always prepares the local ExoPlayer from position 0 of window 0. If the player does not
     * exist yet, only the stored URL is kept.
     */
    fun playUrl(mediaUrl: String) {
        setMediaUrl(mediaUrl)
        currentWindowIndex = 0
        currentPosition = 0

        prepareExoSource(mediaUrl, currentWindowIndex, currentPosition)
    }

    /**
     * courseContent is always replaced, but playback restarts only for a different contentId.
     * Calling again with the item already playing keeps its position.
     */
    fun playCourseContent(courseContent: CourseContent) {
        this.courseContent = courseContent
        val contentProgress = courseContent.toContentProgress()
        if (contentProgress.contentId != this.contentProgress?.contentId) {
            this.contentProgress = contentProgress
            setMediaUrl(courseContent.link)

            currentWindowIndex = 0
            // Resumes from the saved progress time rather than from the start.
            currentPosition = contentProgress.currentTime

            playContent(courseContent, currentWindowIndex, currentPosition)
        }
    }

    /**
     * When no metadata available then a default poster is set.
     */
    fun setPosterUrl(url: String?) {
        posterUrl = url
        loadPoster()
    }

    /**
     * Leaves the current default artwork in place until Glide delivers the image.
     */
    private fun loadPoster() {
        GlideApp.with(activity).load(posterUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                playerView.setDefaultArtwork(resource)
            }
        })
    }

    /**
     * Routes to ExoPlayer or the Cast receiver. A local item without a link, or a cast request
     * with no stored mediaUrl, is dropped silently.
     */
    private fun playContent(courseContent: CourseContent, index: Int, position: Long) {
        if (!isCasting) {
            courseContent.link?.let { prepareExoSource(it, index, position) }
        } else {
            if (mediaUrl != null) {
                playCastContent(courseContent, index, position)
            }
        }
    }

    private fun playMediaUrl(mediaUrl: String, index: Int, position: Long) {
        if (!isCasting) {
            prepareExoSource(mediaUrl, index, position)
        } else {
            playCastUrl(mediaUrl, index, position)
        }
    }

    /**
     * Prepare resets position and state, so the seek must come after it, or the prepare would
     * discard the requested position.
     */
    private fun prepareExoSource(url: String, windowIndex: Int, position: Long) {
        val uri = Uri.parse(url)
        val mediaSource = createMediaSource(uri)
        exoPlayer?.prepare(mediaSource, true, true)
        exoPlayer?.seekTo(windowIndex, position)
    }

    /**
     * Loads the item with the currentPosition field and then seeks to the given index and
     * position. Without a live session, the load waits for the next session-available callback.
     */
    private fun playCastContent(courseContent: CourseContent, index: Int, position: Long) {
        val castPlayer = castPlayer ?: return
        if (castPlayer.isCastSessionAvailable()) {
            // Start index 0 matches the single-item queue, and an empty queue is built when the
            // item has no link.
            castPlayer.loadItems(buildMediaQueue(courseContent), 0, currentPosition, 0)
            castPlayer.seekTo(index, position)
        } else {
            // Replaces any listener set earlier, so only the most recent pending request plays
            // when the session appears.
            castPlayer.setSessionAvailabilityListener(object : CastPlayer.SessionAvailabilityListener {
                override fun onCastSessionAvailable() {
                    castPlayer.loadItems(
                        buildMediaQueue(courseContent),
                        0,
                        currentPosition,
                        0
                    )
                    castPlayer.seekTo(index, position)
                }

                override fun onCastSessionUnavailable() {
                    // Unused.
                }
            })
        }
    }

    /**
     * Same flow as playCastContent, but the queue is built from a bare URL.
     */
    private fun playCastUrl(mediaUrl: String, index: Int, position: Long) {
        val castPlayer = castPlayer ?: return
        if (castPlayer.isCastSessionAvailable()) {
            castPlayer.loadItems(buildUrlQueue(mediaUrl), 0, currentPosition, 0)
            castPlayer.seekTo(index, position)
        } else {
            castPlayer.setSessionAvailabilityListener(object : CastPlayer.SessionAvailabilityListener {
                override fun onCastSessionAvailable() {
                    castPlayer.loadItems(
                        buildUrlQueue(mediaUrl),
                        0,
                        currentPosition,
                        0
                    )
                    castPlayer.seekTo(index, position)
                }

                override fun onCastSessionUnavailable() {
                    // Unused.
                }
            })
        }
    }

    /**
     * Creates the exoPlayer with custom buffering if needed and attaches the listeners.
     */
    private fun initializePlayer() {
        // The tuning below runs only when a new player is built. The listener and speed setup
        // after it run on every call.
        if (exoPlayer == null) {
            val context = activity
            val renderersFactory = DefaultRenderersFactory(context)

            val trackSelector = DefaultTrackSelector()

            val builder = DefaultLoadControl.Builder()
            // Keeps 60 s of already played media, cut at a keyframe, so short rewinds need no
            // reload.
            builder.setBackBuffer(60000, true)
            // Buffers at least 60 s and at most 90 s. Playback starts after 2.5 s, or after 2 s
            // following a rebuffer.
            builder.setBufferDurationsMs(
                60000,
                90000,
                2500,
                2000
            )
            val loadControl = builder.createDefaultLoadControl()

            exoPlayer = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector, loadControl)
            playerView.player = exoPlayer
            exoPlayer!!.setPlayWhenReady(playWhenReady)
            // Both the fast-forward and rewind buttons jump 10 s.
            playerView.setFastForwardIncrementMs(10000)
            playerView.setRewindIncrementMs(10000)
        }
        exoPlayer?.addListener(this)
        setupSpeedControl()
    }

    private fun setupSpeedControl() {
        playerView.findViewById<TextView>(R.id.tv_playback_control)
            .text = SpeedVariables.fromIndex(speedIndex).toString()
        exoPlayer?.setPlaybackParameters(PlaybackParameters(SpeedVariables.fromIndex(speedIndex).getMultiplier()))
        playerView.findViewById<TextView>(R.id.tv_playback_control).setOnClickListener {
            // Dismisses any dialog that is still open, so at most one is shown.
            if (speedDialog != null) {
                speedDialog?.dismiss()
                speedDialog = null
            }
            speedDialog = AlertDialog.Builder(activity, R.style.RadioButtonAlertDialog)
                .setTitle(activity.getString(R.string.cd_playback_speed_control))
                .setSingleChoiceItems(SpeedVariables.getLabels(), speedIndex,
                    DialogInterface.OnClickListener { dialog, index ->
                        val speed = SpeedVariables.fromIndex(index)
                        exoPlayer?.setPlaybackParameters(PlaybackParameters(speed.getMultiplier()))
                        playerView.findViewById<TextView>(R.id.tv_playback_control)
                            .text = speed.toString()
                        // Stored so that the speed is reapplied when the player is rebuilt and
                        // preselected the next time the dialog opens.
                        speedIndex = index
                        dialog.dismiss()
                    })
                .show()
        }
    }

    private fun startExoPlayback() {
        exoPlayer?.setPlayWhenReady(true)
    }

    private fun startCastPlayback() {
        castPlayer?.setPlayWhenReady(true)
    }

    /**
     * Ensures that the Cast context is created before the CastPlayer.
     */
    fun setUpCast() {
        // Guarded so that repeated start or resume calls do not add a second state listener or
        // CastPlayer. onDestroy clears the flag.
        if (castInitialized) return

        val mediaRouteButton = playerView.findViewById<MediaRouteButton>(R.id.media_route_button)
        CastButtonFactory.setUpMediaRouteButton(InfiniteApp.context, mediaRouteButton)

        castContext = CastContext.getSharedInstance(InfiniteApp.context)
        // Sets the button's visibility from the current state at once, before any state change
        // arrives through the listener.
        updateCastButton(castState = castContext!!.getCastState(), castButton = mediaRouteButton)
        castContext?.addCastStateListener(castStateListener)
        this.mediaRouteButton = mediaRouteButton

        // The CastPlayer shares this helper's event listener with the ExoPlayer.
        castPlayer = CastPlayer(castContext)
        castPlayer?.addListener(this)

        castInitialized = true
    }

    private fun updateCastButton(castState: Int, castButton: MediaRouteButton) {
        // The button is hidden only when no device is available. Every other state, including
        // connected, shows it.
        if (castState == CastState.NO_DEVICES_AVAILABLE) {
            castButton.makeGone()
        } else {
            castButton.makeVisible()
        }
    }

    /**
     * @return an array of MediaQueueItems, it convert the Video into a [MediaQueueItem]
     */
    private fun buildMediaQueue(courseContent: CourseContent): Array<MediaQueueItem?> {
        // A null link gives an empty queue, so loadItems gets nothing to play.
        if (courseContent.link != null) {
            val movieMetadata = MediaMetadata(2)
            movieMetadata.putString(
                MediaMetadata.KEY_TITLE,
                courseContent.title ?: "Video lecture"
            )
            // Walks the module, course and instructor relations; any missing link gives an empty
            // artist.
            val instructor =
                courseContent.coursesModule?.target?.course?.target?.instructor?.target?.name ?: ""
            movieMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, instructor)
            posterUrl?.let { movieMetadata.addImage(WebImage(Uri.parse(it))) }

            val mediaInfo = buildMediaInfo(
                courseContent.link!!,
                getMimeType(courseContent),
                movieMetadata
            )
            return arrayOf(MediaQueueItem.Builder(mediaInfo).build())
        } else {
            return arrayOf()
        }
    }

    /**
     * @return an array of MediaQueueItems, it convert the Video into a [MediaQueueItem]
     */
    private fun buildUrlQueue(mediaUrl: String): Array<MediaQueueItem?> {
        val movieMetadata = MediaMetadata(2)
        posterUrl?.let { movieMetadata.addImage(WebImage(Uri.parse(it))) }

        // The metadata built above is not passed on, so the receiver gets only the URL and content
        // type.
        val mediaInfo =
            buildMediaInfo(mediaUrl, "video/x-unknown", null)
        return arrayOf(MediaQueueItem.Builder(mediaInfo).build())
    }

    private fun buildMediaInfo(
        mediaUrl: String,
        mimeType: String,
        movieMetadata: MediaMetadata?
    ): MediaInfo {
        val builder = MediaInfo.Builder(mediaUrl)
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        builder.setContentType(mimeType)
        movieMetadata?.let { builder.setMetadata(it) }

        return builder.build()
    }

    /**
     * Content types other than video and audio are logged as errors and fall back to the video
     * type.
     */
    private fun getMimeType(courseContent: CourseContent?): String {
        var mimeType = "video/x-unknown"
        courseContent?.let {
            when (it.contentType) {
                ContentType.VIDEO -> mimeType = "video/x-unknown"
                ContentType.AUDIO -> mimeType = "audio/x-unknown"
                else -> Timber.e(java.lang.RuntimeException("Unknown mimeType found in casting"))
            }
        }
        return mimeType
    }

    private fun createMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = ExoHelper.createDataSourceFactory()
        // A downloaded item plays from its local copy.
        val tracker = ExoHelper.getDownloadTracker()
        // For example, a URI the tracker reports as downloaded is read from its file through a
        // file URI, and any other URI streams from the network.
        if (tracker.isDownloaded(uri)) return ExtractorMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.fromFile(tracker.getDownloadedFile(uri)))
        return ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    /**
     * Does nothing once the player is already released, so a second pause or stop neither saves
     * nor writes progress again.
     */
    private fun releasePlayer() {
        if (exoPlayer != null) {
            // Must run before release, because the position cannot be read from a released player.
            savePlaybackState()
            exoPlayer?.release()
            exoPlayer = null

            Timber.i("currentPosition $currentPosition")
            // Writes the saved position, which comes from the CastPlayer while casting, into the
            // stored progress of the current item.
            contentProgress?.let {
                CourseContentProgressBoxHelper.updateContentProgress(
                    progress = it,
                    position = currentPosition
                )
            }
        }
    }

    private fun savePlaybackState() {
        // Reads from whichever player is active. playWhenReady still comes from ExoPlayer and
        // defaults to true once that player is gone.
        val localPlayer: Player? = when {
            isCasting -> castPlayer
            else -> exoPlayer
        }
        localPlayer?.let {
            playWhenReady = exoPlayer?.getPlayWhenReady() ?: true
            currentPosition = it.getCurrentPosition()
            currentWindowIndex = it.getCurrentWindowIndex()
        }
    }

    private fun restorePlayback() {
        if (skipResume) {
            skipResume = false
            return
        }

        // A course item takes priority over a bare URL, and with neither set nothing plays.
        val content = courseContent
        if (content != null) {
            playContent(content, currentWindowIndex, currentPosition)
        } else {
            val mediaUrl = mediaUrl
            if (mediaUrl != null) {
                playMediaUrl(mediaUrl, currentWindowIndex, currentPosition)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Timber.i("onResume")
        // Up to API 23 the player lives between resume and pause. From API 24 an activity can stay
        // visible while paused in multi-window, so onStart and onStop handle it there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            initializePlayer()
            setUpCast()

            restorePlayback()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Timber.i("onPause")
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer()
            setUpCast()

            restorePlayback()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    /**
     * Detaches the cast state listener and the cast player
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        castContext?.removeCastStateListener(castStateListener)
        castPlayer?.release()
        castInitialized = false
        speedDialog?.dismiss()
        speedDialog = null
    }

    // Toggle fullscreen by hitting the full screen button on the controls
    override fun onClick(v: View?) {
        // For example, in portrait a tap goes to landscape, and in landscape or any other
        // orientation it goes back to portrait.
        when (v?.id) {
            R.id.full_screen_toggle -> {
                val modeCurrent = activity.resources.configuration.orientation
                if (modeCurrent != Configuration.ORIENTATION_PORTRAIT) exitFullscreen() else enterFullscreen()
            }
        }
    }

    // Enter fullscreen mode - request landscape
    private fun enterFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)

        // Only the existing layout params object is changed, so the new height applies when the
        // view is next laid out.
        val layoutParams = playerView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    // Exit fullscreen mode - request portrait
    fun exitFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        val layoutParams = playerView.layoutParams
        // Restores the fixed inline height from resources.
        layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.video_player_height)
    }

    private val castStateListener: CastStateListener =
        object : CastStateListener {
            override fun onCastStateChanged(i: Int) {
                updateCastButton(
                    castState = i,
                    castButton = playerView.findViewById(R.id.media_route_button)
                )

                // savePlaybackState runs before isCasting flips, so it reads from the player being
                // left. The flag is then flipped, so restorePlayback loads on the new one.
                if (i == CastState.CONNECTED && !isCasting) {
                    // Transitioning from local playback to Cast.
                    savePlaybackState()
                    isCasting = true

                    // Pauses the local player so audio does not play both on the phone and on the
                    // receiver.
                    exoPlayer?.setPlayWhenReady(false)
                    startCastPlayback()
                    restorePlayback()
                } else if (i == CastState.NOT_CONNECTED && isCasting) {
                    // Transitioning from Cast to local playback.
                    savePlaybackState()
                    isCasting = false

                    castPlayer?.setPlayWhenReady(false)
                    startExoPlayback()
                    restorePlayback()
                }
            }
        }
}
