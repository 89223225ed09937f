/*
 * Plays one video full screen, either a stored course content item looked up by the id in the
 * launch extras or a plain URL from those extras, through a VideoPlayerViewHelper. onCreate reads
 * both extras, builds the helper on the layout's player view and registers it as a lifecycle
 * observer. onPostCreate then starts playback. onDestroy removes the observer again, so the helper
 * only follows this activity's lifecycle while it is alive.
 */
package com.melnezo.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.melnezo.app.R
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.objectBox.CourseContentBoxHelper
import com.melnezo.app.util.GlobalData
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.videoPlayer.VideoPlayerViewHelper

class FullScreenVideoPlayerActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var videoPlayerHelper: VideoPlayerViewHelper
    private var courseContent: CourseContent? = null
    private var videoSource: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_full_screen_video_player)

        // Both extras are read through !!, so launching this activity without an extras bundle
        // throws here.
        videoSource = intent!!.extras!!.getString(GlobalData.bundleVideoUrlKey)
        val courseContentId = intent!!.extras!!.getString("bundle_course_content_id")

        if (courseContentId != null) {
            courseContent = CourseContentBoxHelper.findContent(courseContentId)
        }

        // The view is looked up as SimpleExoPlayerView and handed to the helper as a PlayerView.
        videoPlayerHelper = VideoPlayerViewHelper(this, findViewById<SimpleExoPlayerView>(R.id.playerFrameLayout) as PlayerView)
        lifecycle.addObserver(videoPlayerHelper)

        findViewById<ImageView>(R.id.full_screen_toggle).makeGone()
    }

    private fun toggleFullScreen() {

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Course content wins when the id resolved to an item; otherwise the URL is required, and
        // a missing URL throws at videoSource!!.
        if (courseContent != null) {
            videoPlayerHelper.playCourseContent(courseContent!!)
        } else {
            videoPlayerHelper.playUrl(videoSource!!)
        }
    }

    override fun onClick(view: View?) {

        if (view != null) {
            when (view.id) {
                R.id.full_screen_toggle -> toggleFullScreen()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        lifecycle.removeObserver(videoPlayerHelper)
    }
}
