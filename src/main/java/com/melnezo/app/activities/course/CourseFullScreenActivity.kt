/*
 * Opens one course full screen. It reads the course id from the bundle extra, looks up the stored
 * progress for that course, and shows either the course itself or its info screen, passing the
 * same bundle on as arguments. While the screen is not in portrait, a back press rotates it back
 * to portrait instead of leaving.
 */
package com.melnezo.app.activities.course

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle

import com.melnezo.app.R
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper
import com.melnezo.app.fragments.courseFragments.CourseFragment
import com.melnezo.app.fragments.courseFragments.CourseInfoFragment

class CourseFullScreenActivity : BaseActivity() {

    override val layoutResId: Int = R.layout.activity_course_full_screen
    override val containerId: Int = R.id.fl_container


    override fun setupViews(savedInstanceState: Bundle?) {

        // The id must be present: a missing bundle or a missing id throws here.
        val courseId = intent.getBundleExtra("extra_course_bundle")?.getString("extra_course_id")!!
        val courseProgress = CourseProgressBoxHelper.findCourseProgress(courseId)

        // Only a stored, purchased progress opens the course; a course with no progress record
        // counts as not purchased.
        val nextFragment: BaseFragment = if (courseProgress!= null && courseProgress.isPurchased) {
            CourseFragment()
        }else{
            CourseInfoFragment()
        }
        navigator.replaceFragment(containerId, nextFragment, intent.getBundleExtra("extra_course_bundle"))
    }

    override fun onBackPressed() {
        if(resources.configuration.orientation != ORIENTATION_PORTRAIT) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }else{
            super.onBackPressed()
        }
    }

}
