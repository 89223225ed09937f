/*
 * Hosts the course list screens in one container and routes navigation requests posted on the
 * EventBus. Setup shows the specific-category list for the toefl category. While the activity is
 * started it is subscribed, and it reacts only to messages addressed to it that come from the
 * category list fragment. Those messages either push a new category list onto the back stack or
 * open the course in CourseFullScreenActivity, passing the message bundle along.
 */
package com.melnezo.app.activities.course

import android.content.Intent
import android.os.Bundle

import com.melnezo.app.R
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.models.eventBus.NavigationMessage
import com.melnezo.app.fragments.courseFragments.CoursesCategoryFragment
import com.melnezo.app.fragments.courseFragments.CoursesSpecificCategoryFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoursesContainerActivity : BaseActivity() {
    override val layoutResId: Int = R.layout.activity_course_container
    override val containerId: Int = R.id.fl_container

    override fun setupViews(savedInstanceState: Bundle?) {
        setToolbarTitleRes(R.string.courses)
        val fragment = CoursesSpecificCategoryFragment()
        val bundle = Bundle()
        bundle.putString("extra_course_cat", "toefl")

        navigator.replaceFragmentWithTag(
            containerId,
            fragment,
            CoursesSpecificCategoryFragment::class.java.name,
            bundle
        )
    }

    /**
     * Registration is tied to onStart and onStop, so events reach this activity only between those
     * calls, on the main thread as the subscriber annotation asks.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: NavigationMessage) {
        // Every screen shares the default bus, so messages meant for other destinations are
        // dropped first.
        if (message.destinationScreenName != CoursesContainerActivity::class.java.name) return

        if (message.callingScreenName == CoursesCategoryFragment::class.java.name) {
            when (message.opCode) {
                0 -> {
                    val fragment = CoursesSpecificCategoryFragment()

                    navigator.replaceFragmentAddToBackStack(
                        containerId,
                        fragment,
                        message.bundle,
                        CoursesSpecificCategoryFragment::class.java.name
                    )


                }

                // The bundle goes under the key that CourseFullScreenActivity reads the course id
                // from; op codes other than 0 and 1 fall through and are ignored.
                1 -> {
                    val intent = Intent(this@CoursesContainerActivity, CourseFullScreenActivity::class.java)
                    intent.putExtra("extra_course_bundle", message.bundle)
                    startActivity(intent)
                }
            }
        }
    }
}
