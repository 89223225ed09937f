/*
 * Shows a four-page onboarding pager to users who are neither logged in nor have skipped login,
 * and otherwise routes straight on. The continue button opens LauncherActivity. The routing path
 * first tries a deep link from the extras. If there is none, it either returns a result to a
 * caller that passed an activityTransition extra or starts HomeScreenActivity with the incoming
 * extras. Every route ends by finishing this activity.
 */
package com.melnezo.app.appIntro

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.HomeScreenActivity
import com.melnezo.app.activities.LauncherActivity
import com.melnezo.app.appIntro.ui.appintro.AppIntroFragment
import com.melnezo.app.util.AppLinksUtils
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible
import com.rd.PageIndicatorView
import timber.log.Timber

class AppIntroActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both checks must pass for onboarding to show, so a logged-in or login-skipped user never
        // sees the pager.
        if (!InfiniteApp.getCurrentUser().isLoggedIn() && !InfiniteApp.getPref().isLoginSkip) {
            setContentView(2131558451)
            setupOnboarding()
            findViewById<Button>(R.id.continueBtn).setOnClickListener {
                startActivity(
                    Intent(this@AppIntroActivity, LauncherActivity::class.java)
                )
                finish()
            }
        } else {
            navigateNext(false, false)
        }
    }

    fun setupOnboarding() {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = OnboardingAdapter(supportFragmentManager)
        findViewById<PageIndicatorView>(R.id.indicator).setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The continue button is shown only on the last page
                if (viewPager.adapter != null && position == viewPager.adapter!!.count - 1) {
                    findViewById<Button>(R.id.continueBtn).makeVisible()
                } else {
                    findViewById<Button>(R.id.continueBtn).makeGone()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun navigateNext(canceled: Boolean, skipped: Boolean) {

        // handleDeepLink has already finished the activity, so returning here avoids a second
        // finish and skips any result or navigation.
        if (handleDeepLink()) return

        if (intent.hasExtra("activityTransition")) {
            val resultIntent = Intent()
            resultIntent.putExtras(intent)
            // The only call in this file passes false for both flags, so this path always sets
            // RESULT_OK. The caller's extras are echoed back either way.
            if (!skipped && !canceled) {
                setResult(Activity.RESULT_OK, resultIntent)
            } else {
                setResult(Activity.RESULT_CANCELED, resultIntent)
            }
        } else {
            val intent = Intent(this, HomeScreenActivity::class.java)
            // A null extras bundle skips putExtras, so HomeScreenActivity then starts with no
            // extras.
            logIntentExtras(getIntent())?.let { intent.putExtras(it) }
            startActivity(intent)
        }
        finish()
    }

    /**
     * Opens the deep link passed in the intent extras, if any, and finishes this activity.
     * Returns true when a deep link was handled.
     */
    private fun handleDeepLink(): Boolean {
        intent.let {
            it.extras?.let {
                // Only a non-empty deep_link string counts. A missing or empty value returns
                // false, and normal routing continues.
                it.getString("deep_link")?.let { deepLink ->
                    if (!TextUtils.isEmpty(deepLink)) {
                        AppLinksUtils.openLink(this, deepLink)
                        finish()
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun logIntentExtras(intent: Intent): Bundle? {
        // Logs the push bundle for debugging only; the returned value is the full extras bundle,
        // not the push bundle.
        Timber.d("launcherActivity : intent = $intent ---------------------- bundle = ${intent.getBundleExtra("push")}")
        return intent.extras
    }

    private class OnboardingAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return AppIntroFragment.newInstance(position)
        }

        override fun getCount(): Int {
            // Must match the indices 0 to 3 that AppIntroFragment handles.
            return 4
        }
    }
}
