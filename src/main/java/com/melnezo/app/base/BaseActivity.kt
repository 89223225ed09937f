/*
 * Supplies the setup that every inheriting activity shares. onCreate handles the launching
 * intent's notification and test-mode extras, then inflates layoutResId either plainly or through
 * data binding. It then binds ButterKnife views, creates the navigator and may load a banner ad.
 * Only after all of that does it hand control to the subclass's setupViews. The class also answers
 * the IFragmentController callbacks that fragments use for toolbar titles, alerts, interstitial
 * ads and section selection, and passes subscription results to a SubscriptionFragment found by
 * tag.
 */
package com.melnezo.app.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import butterknife.ButterKnife

import cn.pedant.SweetAlert.SweetAlertDialog

import com.facebook.notifications.NotificationsManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.melnezo.app.R
import com.melnezo.app.activities.HomeScreenActivity
import com.melnezo.app.analytics.FacebookAnalytics
import com.melnezo.app.base.navigator.ActivityNavigator
import com.melnezo.app.fragments.SubscriptionFragment
import com.melnezo.app.interfaces.AdInterface
import com.melnezo.app.interfaces.TestInterface
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.advert.admob.AdHelper

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), IFragmentController, TestInterface {
    /**
     * Null until loadInterstitialAd runs, and replaced with a new instance from AdHelper each time
     * the previous ad is closed.
     */
    protected var interstitialAd: InterstitialAd? = null
        private set
    //To check whether views and data binding will be supported in a particular activity
    private var dataBindingEnabled: Boolean = false
    /**
     * Set once in onCreate from the isTestEnabled extra. It switches getQuestionTitle to its
     * numbered form and is the value isTestActive reports.
     */
    protected var testEnabled: Boolean = false
        private set
    /**
     * -1 means no number was read, and it stays -1 outside test mode because onComplete runs only
     * when testEnabled is true.
     */
    private var testQuestionNumber = -1

    /**
     * Returns layout resource for the activity
     */
    @get:LayoutRes
    protected abstract val layoutResId: Int
    /**
     * Assigned in onCreate just before setupViews, so subclasses can use it from setupViews onward
     * but not earlier.
     */
    lateinit var navigator: ActivityNavigator
    /**
     * Initialized only when isDataBindingEnabled returns true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewDataBinding: ViewDataBinding
    lateinit var rootView: View
    protected abstract fun setupViews(savedInstance: Bundle?)
    /**
     * Defaults to View.NO_ID. Activities that host fragments override it, and
     * getFragmentContainerId exposes it to fragments.
     */
    protected open val containerId: Int get() = View.NO_ID
    override fun getFragmentContainerId(): Int = containerId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both calls inspect the launching intent; onNewIntent repeats the card call for intents
        // delivered to an existing instance.
        FacebookAnalytics.logPushOpen(intent)
        NotificationsManager.presentCardFromNotification(this)
        testEnabled = intent.getBooleanExtra("isTestEnabled", false)
        // For example, extras isTestEnabled=true and testQuesNumber=3 give testQuestionNumber 3;
        // without the flag the number is never read.
        if (testEnabled)
            onComplete()
        // Each subclass chooses between the two branches through isDataBindingEnabled. Both
        // inflate with a null parent, and the resulting root becomes the content view.
        rootView = if (!isDataBindingEnabled()) {
            LayoutInflater.from(this)
                .inflate(layoutResId, null)
        } else {
            viewDataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                layoutResId, null, false
            )
            viewDataBinding.root
        }
        // This goes through the override below, which also binds ButterKnife fields to the new
        // view tree.
        setContentView(rootView)
        ButterKnife.bind(this)
        this.navigator = ActivityNavigator(this)
        // A banner loads only if the subclass implements AdInterface, isAdReady returns true and
        // the layout has an R.id.adView FrameLayout; if any condition fails, the ad is skipped
        // without notice.
        if (this is AdInterface) {
            if (this.isAdReady()) {
                if (findViewById<View>(R.id.adView) != null) {
                    (AdHelper.loadBannerAd(
                        findViewById<FrameLayout>(R.id.adView),
                        this.getAdId()
                    ))
                }
            }
        }
        // Called last, so subclasses find the inflated views, bound fields and navigator already
        // in place.
        setupViews(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        Timber.i("Activity Name: %s", javaClass.name)
    }

    /**
     * Invoked from onCreate only in test mode; it reads the question number from the current
     * intent.
     */
    private fun onComplete() {
        testQuestionNumber = intent.getIntExtra("testQuesNumber", -1)
    }

    /**
     * Every content view set through here, including ones subclasses set later, rebinds
     * ButterKnife fields against the new hierarchy.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        ButterKnife.bind(this)
    }

    /**
     * method to flag dat binding
     */
    open fun isDataBindingEnabled(): Boolean = dataBindingEnabled

    /**
     * Check if test is running or not
     */
    override fun isTestActive(): Boolean {
        return testEnabled
    }


    /**
     * Does nothing when the layout lacks R.id.toolbar. Otherwise it installs that toolbar as the
     * action bar with an up arrow, and a null title or subtitle is passed straight to the action
     * bar.
     */
    protected fun setupToolbar(title: String? = null, subtitle: String? = null) {
        if (findViewById<View>(R.id.toolbar) == null) {
            return
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle(title)
            supportActionBar!!.setSubtitle(subtitle)
        }
    }

    /**
     * In test mode the title gets a progress suffix out of six, so question 3 yields the localized
     * title followed by (3/6).
     */
    protected fun getQuestionTitle(questionType: QuestionType): String {
        var questionTitle: String
        questionTitle = if (!testEnabled) {
            getString(QuestionType.getTitleResId(questionType))
        } else {
            getString(QuestionType.getTitleResId(questionType)) + " (" + testQuestionNumber + "/6)"

        }
        return questionTitle
    }

    /**
     * The up arrow enabled in setupToolbar arrives as android.R.id.home and is handled exactly
     * like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Empty by default; subclasses override it to react when a fragment reports a handled
     * question.
     */
    public override fun onEventHandled(questionId: Int) {}

    /**
     * Both title setters route through setupToolbar, so they also reinstall the toolbar and set
     * the subtitle to null.
     */
    override fun setToolbarTitleRes(title: Int) {
        setupToolbar(getString(title))
    }

    override fun setToolbarTitle(title: String) {
        setupToolbar(title)
    }

    /** A fragment reports which navigation section (menu item id) it shows. */
    override fun selectSection(id: Int) = onSectionChecked(id)

    /**
     * No-op hook reached through selectSection; activities with navigation override it to mark the
     * reported section.
     */
    open fun onSectionChecked(id: Int) {}

    /**
     * Closing an ad calls this same method again, so a single call keeps a new interstitial in
     * place for every later showInterstitialAd.
     */
    open fun loadInterstitialAd() {
        interstitialAd = AdHelper.createInterstitialAd(this)
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                loadInterstitialAd()
            }
        }
    }

    /**
     * Returns AdHelper's result for the current ad, which is still null if loadInterstitialAd was
     * never called.
     */
    override fun showInterstitialAd(): Boolean {

        return AdHelper.showInterstitialAd(interstitialAd)
    }

    /**
     * An empty title or message falls back to the same string resource. Confirming opens the
     * subscription screen, and no cancel listener is set here.
     */
    override fun showAlert(title: String, message: String) {
        SweetAlertDialog(this)
            .setTitleText(if (TextUtils.isEmpty(title)) getString(2131820851) else title)
            .setContentText(if (TextUtils.isEmpty(message)) getString(2131820851) else message)
            .setConfirmClickListener(SweetAlertDialog.OnSweetClickListener {
                openSubscriptionScreen()
            })
            .setConfirmText(getString(2131821056))
            .setCancelText(getString(2131820800))
            .show()
    }

    /**
     * Throws for layouts without R.id.toolbar, so a fragment calling it fails at once instead of
     * running without a toolbar.
     */
    override fun checkToolbar() {
        if (findViewById<View>(R.id.toolbar) == null) {
            throw NullPointerException("Translation without toolbar is not supported")
        }
    }

    /**
     * CLEAR_TOP finishes the activities above an existing HomeScreenActivity in the task, and that
     * activity receives the screen extra set to subscribe.
     */
    open fun openSubscriptionScreen() {
        val intent = Intent(this, HomeScreenActivity::class.java)
        intent.putExtra("screen", "subscribe")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * A result is forwarded only for request code 1001, and only when a SubscriptionFragment is
     * attached under its simple class name as tag. Every result still reaches super afterwards.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("in BaseActivity onActivityResult($requestCode,$resultCode,$data")
        val subscriptionFragment = supportFragmentManager
            .findFragmentByTag(SubscriptionFragment::class.java.simpleName)
        if (subscriptionFragment is SubscriptionFragment && requestCode == 1001) {
            subscriptionFragment
                .handleActivityResult(requestCode, resultCode, data)
        } else {
            Timber.d("in BaseActivity onActivityResult: Wrong fragment in subscription")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * setIntent makes later getIntent calls return the new extras, but the test-mode fields read
     * in onCreate are not refreshed here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        NotificationsManager.presentCardFromNotification(this)
    }

}
