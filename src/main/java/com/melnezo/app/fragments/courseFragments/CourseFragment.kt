/*
 * Shows one course: a video player that starts with the course cover as poster, a TabLayout over a
 * ViewPager, and a buy container that stays visible until the stored CourseProgress reports the
 * course as purchased. The course and its id are read lazily from the fragment arguments and
 * ObjectBox, and a LiveData observer keeps the cached progress and the buy button in step with the
 * database. Content picked elsewhere arrives as an EventBus NavigationMessage with opCode 101; the
 * fragment either starts the buy flow for locked content or plays it and posts opCode 102. Buying
 * runs through login (request 103), a local unlock for free courses, or a PaymentUtil purchase
 * whose result returns under request 1234. That purchase is then consumed, sent to the server and,
 * on success, marked purchased locally. EventBus registration in onCreateView is paired with
 * unregistration in onDestroyView.
 */
package com.melnezo.app.fragments.courseFragments

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.LauncherActivity
import com.melnezo.app.adapters.course.ViewPagerAdapterCourse
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.database.courses.ContentType
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.courses.progress.CourseContentProgress
import com.melnezo.app.data.database.courses.progress.CourseContentStatus
import com.melnezo.app.data.database.courses.progress.CourseProgress
import com.melnezo.app.data.database.objectBox.CourseContentBoxHelper
import com.melnezo.app.data.database.objectBox.CourseContentProgressBoxHelper
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper
import com.melnezo.app.data.database.objectBox.SkuDetailsBoxHelper
import com.melnezo.app.data.models.eventBus.NavigationMessage
import com.melnezo.app.data.remote.Status
import com.melnezo.app.data.remote.response.CoursePayStatus
import com.melnezo.app.data.remote.response.CoursePaymentStatus
import com.melnezo.app.util.PaymentUtil
import com.melnezo.app.util.createLazy
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible
import com.melnezo.app.util.openPdf
import com.melnezo.app.util.showToast
import com.melnezo.app.util.toJson
import com.melnezo.app.util.toRuntimeException
import com.melnezo.app.util.iab.Purchase
import com.melnezo.app.util.videoPlayer.VideoPlayerViewHelper
import io.objectbox.android.ObjectBoxLiveData
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class CourseFragment : BaseDataBindingFragment(), View.OnClickListener {
    private lateinit var mVideoPlayerHelper: VideoPlayerViewHelper
    /**
     * Latest progress row seen by the LiveData observer. It stays null until a non-null first row
     * arrives, and an empty emission keeps the previous value. While it is null, updateBuyButton
     * treats the course as not purchased, but onEvent lets locked content play.
     */
    private var courseProgress: CourseProgress? = null

    /**
     * Progress dialog opened by showPurchaseDialog. It is dismissed by a consume failure or by
     * either server callback in submitPayment.
     */
    var alertDialog: SweetAlertDialog? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_course
    }

    override fun onResume() {
        super.onResume()

        // Reading course here runs its lazy lookup, which throws if no course matches courseId. A
        // null title falls back to the fixed text.
        controller.setToolbarTitle(course.title ?: "Course detail")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addTab(tabLayout.newTab().setText(tabLayout.context.getString(R.string.course)))
        tabLayout.addTab(
            tabLayout.newTab().setText(tabLayout.context.getString(R.string.payment_details))
        )

        // Each callback of this listener has an empty body.
        tabLayout.addOnTabSelectedListener(tabSelectedListener)

        tabLayout.setupWithViewPager(
            requireView().findViewById(
                R.id.fl_view_pager
            )
        )

        // The adapter is null when the fragment had no context at first access, and then the pager
        // gets no adapter.
        requireView().findViewById<ViewPager>(R.id.fl_view_pager).adapter = viewPagerAdapter
        mVideoPlayerHelper =
            VideoPlayerViewHelper(
                activity!!,
                requireView().findViewById<SimpleExoPlayerView>(R.id.playerFrameLayout),
            )

        // Ties the helper to the view lifecycle rather than the fragment's. onDestroyView removes
        // it again.
        viewLifecycleOwner.lifecycle.addObserver(mVideoPlayerHelper)

        mVideoPlayerHelper.setPosterUrl(course.coverPic)
        // Only the first element of each emission is used. The button is refreshed on every
        // emission, even when the list is empty or its first element is null.
        courseProgressLivedata.observe(
            viewLifecycleOwner,
            object : Observer<List<CourseProgress?>?> {
                override fun onChanged(mCourseProgress: List<CourseProgress?>?) {
                    if (mCourseProgress != null) {
                        val firstProgress = mCourseProgress.firstOrNull()
                        if (firstProgress != null) {
                            courseProgress = firstProgress
                        }
                    }

                    updateBuyButton(courseProgress)
                }
            },
        )
        // The instructor name is null when the instructor relation has no target, and it is logged
        // as null.
        val bundle = Bundle()
        bundle.putString("Course_name", course.title)
        bundle.putString("Instructor_Name", course.instructor?.target?.name)
        Analytics.logEventWith("Course_Detail_Open", bundle)
    }

    /**
     * Playback starts only when a CourseContentFragment is attached as a child. A child restored
     * with this fragment attaches before onViewCreated sets mVideoPlayerHelper, and starts nothing.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        if (fragment is CourseContentFragment && this::mVideoPlayerHelper.isInitialized) {
            playLastPlayedContent()
        }
    }

    /**
     * A null progress counts as not purchased. The click listener is re-attached on each call,
     * replacing the previous one.
     */
    private fun updateBuyButton(courseProgress: CourseProgress?) {
        if (courseProgress != null && courseProgress.isPurchased) {
            requireView().findViewById<View>(R.id.buyContainer).makeGone()
        } else {
            // course not purchased, show layout
            requireView().findViewById<View>(R.id.buyContainer).makeVisible()
            requireView().findViewById<Button>(R.id.buyButton).setOnClickListener(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registration is paired with unregister in onDestroyView, because EventBus rejects
        // registering a subscriber that is already registered when the view is recreated.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * ObjectBox query for the progress of this courseId. Only its first row is used.
     */
    private val courseProgressLivedata: ObjectBoxLiveData<CourseProgress> by createLazy {
        CourseProgressBoxHelper.getCourseProgressLiveData(courseId)
    }

    /**
     * Resumes playback. An unfinished last item is replayed, a completed one moves to the item
     * after it, and with no usable item the promo video plays. Example: modules A{c1,c2} and B{c3}
     * with c2 COMPLETED gives c3; c3 COMPLETED gives nothing, so the promo URL plays. The
     * not-completed branch throws if findContent returns null.
     */
    private fun playLastPlayedContent() {
        val lastPlayedContentProgress: CourseContentProgress? =
            CourseContentProgressBoxHelper.getLastPlayedCourseContent(course)
        var courseContent: CourseContent? = null

        if (lastPlayedContentProgress != null) {
            if (lastPlayedContentProgress.status != CourseContentStatus.COMPLETED)/* last played video is not finished yet, so play same video */ {
                courseContent = CourseContentBoxHelper.findContent(
                    lastPlayedContentProgress.contentId
                )!!
            } else /* last played video is finished, so play next video */ {
                // Set once the last-played id is seen. The labelled break lets the next item come
                // from a later module.
                var startContent = false
                courseContent = null
                lastCourseContent@ for (courseModule in course.modules) {
                    for (content in courseModule.courseContents) {
                        if (content.contentId == lastPlayedContentProgress.contentId) {
                            startContent = true
                        } else if (startContent) {
                            courseContent = content
                            break@lastCourseContent
                        }
                    }
                }
            }
        }
        /* neither any video is played, nor any to play, possibly no more contents to play further */
        if (courseContent != null) {
            playContent(courseContent)
        } else {
            mVideoPlayerHelper.playUrl(course.promoVideoUrl)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: NavigationMessage) {
        // The content travels under "bundle_course_content". Only previewAvailable == false locks
        // an item, so a null value plays it. Locking also needs a loaded progress that is not
        // purchased.
        if (message.opCode == 101) {
            val bundle: Bundle = message.bundle

            var courseContent: CourseContent? =
                bundle.getSerializable("bundle_course_content") as CourseContent?
            val progress = courseProgress
            if (courseContent != null
                && courseContent.previewAvailable == false
                && progress != null
                && !progress.isPurchased
            ) {
                startBuyFlow()
            } else if (courseContent != null) {
                playContent(courseContent)
            }
        }
    }

    /**
     * VIDEO and AUDIO go to the player, PDF opens its link, and other types do nothing. Opcode 102
     * is posted with the content in every case.
     */
    private fun playContent(courseContent: CourseContent) {
        when (courseContent.contentType) {
            ContentType.VIDEO, ContentType.AUDIO -> {
                mVideoPlayerHelper.playCourseContent(courseContent)
            }

            ContentType.PDF ->
                openPdf(context, courseContent.link)

            else -> {
            }
        }

        EventBus.getDefault().post(NavigationMessage("", "", 102, Bundle().apply {
            putSerializable("bundle_course_content", courseContent)
        }))
    }

    private fun startPurchase(course: Course) {
        // Throws if the course has no SKU id. A false return from startPurchaseFromFragment only
        // shows an error toast.
        val skuData: String = PaymentUtil.getSkuIdForCourse(course)!!
        if (!PaymentUtil.startPurchaseFromFragment(
                this,
                skuData
            )
        ) {
            Toast.makeText(activity, getString(R.string.error_purchase), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun startBuyFlow() {
        // A guest is sent to login with request code 103. The course is passed so its id returns
        // as "responseId" and the purchase can resume.
        if (!InfiniteApp.getCurrentUser().isLoggedIn) {
            showLoginDialog(getString(R.string.str_sign_in_before_purchase), 103, course)
        } else {
            if (course.isFree) {
                // A free course is unlocked locally with a Purchase carrying only the current
                // time. No store or server call is made.
                val purchase = Purchase()
                purchase.purchaseTime = System.currentTimeMillis()
                markPurchased(
                    purchase,
                    courseId
                )
                Toast.makeText(
                    activity,
                    getString(R.string.unlocked_successfully),
                    Toast.LENGTH_LONG
                )
                    .show()
                val bundle = Bundle()
                bundle.putString("Course_name", course.title)
                bundle.putString("Course_ID", course.courseId)
                bundle.putString("Instructor_Name", course.instructor?.target?.name)
                Analytics.logEventWith("Free_Course_Unlock", bundle)
            } else {
                startPurchase(course)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The purchase result carries the Purchase as JSON in the "payload" extra. A missing or
        // unparsable payload leaves purchase null and shows an error toast; a JSON failure is also
        // logged. A non-OK result or null data logs a failure event instead.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val bundle = Bundle()
                bundle.putString("Course_name", course.title)
                bundle.putString("Course_ID", course.courseId)
                bundle.putString("Instructor_Name", course.instructor?.target?.name)
                Analytics.logEventWith("Course_Purchased", bundle)
                // purchased successfully, show dialog and send payment status to server
                var purchase: Purchase? = null
                val payLoadString: String? = data.getStringExtra("payload")
                if (payLoadString != null) {
                    try {
                        purchase = Gson().fromJson(payLoadString,
                            object : TypeToken<Purchase>() {}.type)
                    } catch (exception: Exception) {
                        Timber.e(exception, "fromJson: error = " + exception.localizedMessage)
                    }
                }

                if (purchase != null) {
                    showPurchaseDialog(purchase)
                } else {
                    // payload could not be found
                    Toast.makeText(
                        activity,
                        getString(R.string.error_purchase),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            } else {
                Analytics.logEvent("Course_Purchase_Failed")
                // show purchase failed message
                Toast.makeText(
                    activity,
                    getString(R.string.error_purchase),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        } else if (requestCode == 103) {
            //Called when returned from login
            if (resultCode == Activity.RESULT_OK) {
                // Reads back the Course.id that showLoginDialog put in "responseId" (a Long,
                // shadowing the String property). Null data or an id of 0 ends the flow silently.
                val courseId = data?.getLongExtra("responseId", 0L) ?: 0L
                if (courseId != 0L) {
                    startPurchase(CoursesBoxHelper.getCourse(courseId))
                }
            } else {
                // login page was closed without login, show error message
                Toast.makeText(
                    activity,
                    this.getString(R.string.login_to_buy),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showPurchaseDialog(purchase: Purchase) {
        // The progress dialog stays up across the consume call and the server request. The !!
        // calls throw if the fragment is detached.
        alertDialog = SweetAlertDialog(context!!, SweetAlertDialog.PROGRESS_TYPE)
        alertDialog?.setTitleText(getString(R.string.please_wait))
        alertDialog?.show()
        PaymentUtil.consumeAsync(
            activity!!,
            purchase,
            PaymentUtil.primarySku,
            object : PaymentUtil.PaymentListener {
                // The server is told about the purchase only after consumption succeeds.
                override fun onConsumeSuccess() {
                    // send the information to server
                    submitPayment(purchase, courseId)
                    val bundle = Bundle()
                    bundle.putString("Course_name", course.title)
                    bundle.putString("Course_ID", course.courseId)
                    bundle.putString("Instructor_Name", course.instructor?.target?.name)
                    Analytics.logEventWith("Course_Purchased_Consume", bundle)
                }

                // A consume failure only logs an event and closes the dialog. Nothing is sent to
                // the server and nothing is marked purchased.
                override fun onConsumeFailed(operation: String, error: String, displayError: String) {
                    // purchase failed at consume step
                    Analytics.logEvent("Course_purchase_consume_failed")
                    alertDialog?.dismissWithAnimation()
                }
            }, true
        )
    }

    /**
     * Sends the purchase with the current user's id, which throws if null, and the stored SKU
     * details for this course. Only a body whose paymentStatus equals
     * CoursePayStatus.SUCCESS.status marks the course purchased. A null body takes the failure
     * branch.
     */
    private fun submitPayment(purchase: Purchase, courseId: String) {
        Timber.d(
            PaymentUtil.sendPurchaseToServer(
                InfiniteApp.getCurrentUser().userId!!,
                courseId,
                purchase,
                SkuDetailsBoxHelper.findSkuDetails(PaymentUtil.getSkuIdForCourse(course)!!),
            )
                .subscribe(object : Consumer<Status<CoursePaymentStatus>> {
                    @Throws(Exception::class)
                    override fun accept(coursePaymentStatusStatus: Status<CoursePaymentStatus>) {
                        // The dialog is closed before the outcome is examined, so it closes on
                        // failure too.
                        alertDialog?.dismissWithAnimation()

                        val coursePaymentStatus = coursePaymentStatusStatus.body

                        if (coursePaymentStatus?.paymentStatus == CoursePayStatus.SUCCESS.status) {
                            showToast(getString(R.string.payment_successful), context)
                            markPurchased(purchase, courseId)
                        } else {
                            Analytics.logEvent(
                                "Payment_Failed_Course " + coursePaymentStatus.toJson()
                            )
                            Timber.e(
                                ("Payment Failed " + coursePaymentStatus.toJson()).toRuntimeException()
                            )
                            showToast(getString(R.string.payment_unsuccessful), context)
                        }
                    }
                },
                    object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(throwable: Throwable) {
                            // Network or stream errors end with the same generic purchase error
                            // toast.
                            alertDialog?.dismissWithAnimation()

                            showToast(getString(R.string.error_purchase), context)
                        }
                    }).toString()
        )
    }

    private fun markPurchased(purchase: Purchase, courseId: String) {
        CourseProgressBoxHelper.markCoursePurchased(purchase, courseId)
    }

    private fun showLoginDialog(message: String, requestCode: Int, course: Course) {
        // Shows the dialog only while the fragment is attached to an activity. Confirming clears
        // the logged-in flag and the login-skip preference, then opens LauncherActivity for a
        // result under the given request code.
        if (isAdded && activity != null) {
            SweetAlertDialog(activity!!, SweetAlertDialog.WARNING_TYPE).setContentText(message)
                .setConfirmButton(getString(R.string.login), object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(dialog: SweetAlertDialog) {
                        dialog.dismissWithAnimation()
                        InfiniteApp.getCurrentUser().setUserLoggedIn(false)
                        InfiniteApp.getPref().setLoginSkip(false)
                        val intent = Intent(activity, LauncherActivity::class.java)
                        intent.putExtra("activityTransition", "logInPurchase")
                        intent.putExtra("responseId", course.id)
                        startActivityForResult(intent, requestCode)
                    }
                }).show()
        }
    }

    override fun onDestroyView() {
        // The guard covers a view that is destroyed before onViewCreated assigned the helper.
        if (this::mVideoPlayerHelper.isInitialized) {
            viewLifecycleOwner.lifecycle.removeObserver(mVideoPlayerHelper)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.buyButton) {
            startBuyFlow()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        /**
         * in landscape orientation, hide the buy container
         */
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (view?.findViewById<View>(R.id.buyContainer) ?: return).makeGone()
        } else {
            // Back in portrait, the buy container again follows the cached progress instead of
            // staying hidden, and fullscreen playback is left.
            updateBuyButton(courseProgress)
            mVideoPlayerHelper.exitFullscreen()
        }
    }

    /**
     * Built once, on first access. It stays null if the fragment had no context at that moment.
     */
    private val viewPagerAdapter: ViewPagerAdapterCourse? by
    createLazy {

        val context = this.context
        if (context != null)
            ViewPagerAdapterCourse(
                context,
                courseId,
                childFragmentManager,
            )
        else null
    }

    /**
     * Throws if the fragment was created without arguments or without "extra_course_id".
     */
    val courseId: String by createLazy { arguments!!.getString("extra_course_id")!! }

    /**
     * Has an empty body.
     */
    override fun onRetry() {
    }

    /**
     * Hands the lazily loaded course to the base class as its model, which fails the same way
     * course does when no course is found.
     */
    override fun createModel(): Course = course

    /**
     * Throws if no stored course has this courseId.
     */
    val course: Course by createLazy { CoursesBoxHelper.findCourse(courseId)!! }

    private val tabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }



    override fun getBindingVariableId(): Int = 4

    companion object
}
