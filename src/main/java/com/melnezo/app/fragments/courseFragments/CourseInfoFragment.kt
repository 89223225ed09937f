/*
 * Shows one course's detail screen, lets the user open its lessons and buy the course. The screen
 * hosts two child fragments for the course's details and contents, and shows or hides the buy
 * section based on the course progress stored in ObjectBox. Requests to open a piece of content
 * arrive as EventBus messages, and content that offers no preview is held back until the course is
 * purchased. A purchase goes through login (if needed), a free local unlock or a store purchase;
 * the store result comes back in onActivityResult, is consumed, sent to the server and then saved
 * locally. The cached courseProgress and the alertDialog are shared between the observer, the
 * event handler and the payment callbacks.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.FullScreenVideoPlayerActivity
import com.melnezo.app.activities.LauncherActivity
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.database.courses.ContentType
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.courses.progress.CourseProgress
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper
import com.melnezo.app.data.database.objectBox.SkuDetailsBoxHelper
import com.melnezo.app.data.models.eventBus.NavigationMessage
import com.melnezo.app.data.remote.response.CoursePayStatus
import com.melnezo.app.util.GlobalData
import com.melnezo.app.util.PaymentUtil
import com.melnezo.app.util.createLazy
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible
import com.melnezo.app.util.openPdf
import com.melnezo.app.util.showToast
import com.melnezo.app.util.toJson
import com.melnezo.app.util.toRuntimeException
import com.melnezo.app.util.iab.Purchase
import io.objectbox.android.ObjectBoxLiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Acts as its own click listener, so the buy button and the video container both end up in
 * onClick.
 */
class CourseInfoFragment : BaseDataBindingFragment(), View.OnClickListener {

    /**
     * Progress dialog shown while a purchase is verified; the consume-failure and server callbacks
     * dismiss it.
     */
    var alertDialog: SweetAlertDialog? = null
        private set
    /**
     * Lazy, so the arguments must be set before first access; a missing "extra_course_id" throws.
     */
    val courseId: String by createLazy { arguments!!.getString("extra_course_id")!! }
    /**
     * Looked up in ObjectBox by courseId; the !! throws if the course is not stored.
     */
    val course: Course by createLazy {
        CoursesBoxHelper.findCourse(courseId)!!
    }

    /**
     * Latest progress from the live data; stays null until the first non-empty emission, and null
     * counts as not purchased everywhere below.
     */
    private var courseProgress: CourseProgress? = null
    private val courseProgressLiveData: ObjectBoxLiveData<CourseProgress> by createLazy {
        CourseProgressBoxHelper.getCourseProgressLiveData(courseId)
    }

    override fun createModel(): Any {
        return getCourseModel()
    }

    fun getCourseModel() = course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent("Course_Detail_Open")
    }

    override fun onResume() {
        super.onResume()
        controller.setToolbarTitle(course.title ?: "Course detail")
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_info
    override fun onRetry() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the view lifecycle, so no updates arrive after the view is destroyed; an empty
        // or null list keeps the previous progress, but the buy button is still refreshed.
        courseProgressLiveData.observe(viewLifecycleOwner, Observer { list ->
            list?.firstOrNull()?.let { courseProgress = it }
            updateBuyButton(courseProgress)
        })

        // Both children get the course id under the same key this fragment reads from its own
        // arguments.
        val contentFragment = CourseContentFragment().apply {
            val bundle = Bundle()
            bundle.putString("extra_course_id", courseId)
            arguments = bundle
        }
        val detailFragment = CourseDetailFragment().apply {
            val bundle = Bundle()
            bundle.putString("extra_course_id", courseId)
            arguments = bundle
        }
        Timber.d("")
        childFragmentManager.beginTransaction()
            .replace(R.id.courseInfoContainer, detailFragment, null)
            .commit()
        childFragmentManager.beginTransaction()
            .replace(R.id.courseContentContainer, contentFragment, null)
            .commit()

        // Tapping the video area plays the course's promo video through onClick.
        requireView().findViewById<ConstraintLayout>(R.id.videoContainer).setOnClickListener(this@CourseInfoFragment)
    }

    /**
     * Purchased hides the buy section; anything else, including null progress, shows it and
     * attaches the click listener again.
     */
    private fun updateBuyButton(courseProgress: CourseProgress?) {
        if (courseProgress != null && courseProgress.isPurchased) {
            requireView().findViewById<View>(R.id.buyContainer).makeGone()
        } else {
            requireView().findViewById<View>(R.id.buyContainer).makeVisible()
            requireView().findViewById<Button>(R.id.buyButton).setOnClickListener(this@CourseInfoFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so events are only delivered while this
        // fragment's view exists.
        EventBus.getDefault().register(this@CourseInfoFragment)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getBindingVariableId(): Int {
        return 4
    }


    /**
     * Delivered on the main thread, so dialogs, toasts and the purchase flow started here run on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: NavigationMessage) {
        when (message.opCode) {
            101 -> {
                val courseContent =
                    message.bundle.getSerializable("bundle_course_content") as CourseContent?
                if (courseContent?.previewAvailable == false && courseProgress?.isPurchased != true) {
                    attemptPurchase()
                    return
                }
                if (courseContent != null) {
                    handleContent(courseContent)
                }
            }
        }
    }

    private fun handleContent(courseContent: CourseContent) {
        when (courseContent.contentType) {
            ContentType.PDF -> {
                openPdf(context, courseContent.link)
            }
            ContentType.VIDEO, ContentType.AUDIO -> {
                openVideo(null, courseContent)
            }
            else -> {}
        }
        // Posts opCode 102 with the same content after every handled request, including content
        // types the when above ignores.
        val bundle = Bundle()
        bundle.putSerializable("bundle_course_content", courseContent)
        EventBus.getDefault().post(NavigationMessage("", "", 102, bundle))
    }

    private fun startPurchase(mCourse: Course) {
        // Throws if the course has no SKU; a false return from the purchase start only shows a
        // toast.
        val skuId = PaymentUtil.getSkuIdForCourse(mCourse)!!
        val started = PaymentUtil.startPurchaseFromFragment(this, skuId)

        if (!started) {
            Toast.makeText(activity, getString(R.string.txt_failed_process_payment), Toast.LENGTH_LONG).show()
        }
    }

    private fun attemptPurchase() {
        // Login goes through request code 103, whose OK result calls attemptPurchase again. A free
        // course is unlocked locally with a Purchase carrying only a timestamp, with no store or
        // server call.
        if (!InfiniteApp.getCurrentUser().isLoggedIn) {
            showLoginDialog(getString(R.string.str_sign_in_before_purchase), 103, course)
        } else {
            if (course.isFree) {
                Analytics.logEvent("Free_Course_Unlock")
                val purchase = Purchase()
                purchase.purchaseTime = System.currentTimeMillis()
                markPurchased(purchase, courseId)
            } else {
                startPurchase(course)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The payload extra is parsed from JSON into a Purchase; a parse error is logged and then
        // treated like a missing payload, ending with the failure toast.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val courseId = this.courseId

                val bundle = Bundle()
                bundle.putString("course_id", courseId)
                Analytics.logEventWith("Course_Purchased", bundle)

                val payload = data.getStringExtra("payload")
                var purchase: Purchase? = null
                try {
                    if (payload != null) {
                        purchase = Gson().fromJson<Purchase>(payload, object : TypeToken<Purchase>() {

                        }.type)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                }
                if (purchase == null) {
                    Toast.makeText(activity, getString(R.string.txt_failed_process_payment), Toast.LENGTH_LONG)
                        .show()
                    return
                }
                // A parsed purchase continues to consumption and server verification.
                showPurchaseDialog(purchase)
            } else {
                Analytics.logEvent("Course_Purchase_Failed")
                Toast.makeText(activity, getString(R.string.txt_failed_process_payment), Toast.LENGTH_LONG)
                    .show()
            }
        } else if (requestCode == 103) {
            // Result of the login dialog: on success the purchase is retried, which now sees the
            // logged-in user.
            if (resultCode == Activity.RESULT_OK) {
                attemptPurchase()
            } else {
                Toast.makeText(activity, getString(R.string.purchase_canceled), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showPurchaseDialog(purchase: Purchase) {
        // The context!! requires the fragment to still be attached when the purchase result
        // arrives.
        alertDialog = SweetAlertDialog(context!!, SweetAlertDialog.PROGRESS_TYPE)
        alertDialog?.setTitleText(getString(R.string.txt_please_wait_verifying))
        alertDialog?.show()

        // The purchase is consumed first; only on success is it submitted to the server. A failed
        // consume just dismisses the dialog, without a toast.
        PaymentUtil.consumeAsync(
            activity!!,
            purchase,
            PaymentUtil.primarySku,
            object : PaymentUtil.PaymentListener {
                override fun onConsumeSuccess() {
                    submitPayment(purchase, courseId)
                    Analytics.logEvent("Course_Purchased_Consume")
                }

                override fun onConsumeFailed(operation: String, error: String, displayError: String) {
                    Analytics.logEvent("Evaluation_Consume_Failed")
                    alertDialog?.dismissWithAnimation()
                }
            }, true
        )
    }

    private fun submitPayment(purchase: Purchase, courseId: String) {
        // Requires a logged-in user with an id; the SKU details come from the course's SKU, not
        // the primary SKU used for consuming.
        val userId = InfiniteApp.getCurrentUser().userId!!
        val skuDetail = SkuDetailsBoxHelper.findSkuDetails(PaymentUtil.getSkuIdForCourse(course)!!)
        Timber.d(PaymentUtil.sendPurchaseToServer(userId, courseId, purchase, skuDetail)
            .subscribe(
                { res ->
                    alertDialog?.dismissWithAnimation()
                    // Only a body whose paymentStatus equals the SUCCESS status counts; a null
                    // body makes the comparison false and lands in the failure branch.
                    if (res.body?.paymentStatus == CoursePayStatus.SUCCESS.status) {
                        showToast(getString(R.string.thanks_for_purchase_message), context)
                        markPurchased(purchase, courseId)
                    } else {
                        Analytics.logEvent("Payment_Failed_Course ${res.body.toJson()}")
                        Timber.e("Payment Failed ${res.body.toJson()}".toRuntimeException())
                        showToast(getString(R.string.purchase_failed_message), context)
                    }
                }, { th ->
                    alertDialog?.dismissWithAnimation()
                    showToast(getString(R.string.txt_failed_process_payment), context)
                }
            ).toString())
    }

    private fun markPurchased(purchase: Purchase, courseId: String) {
        // Saving the purchase also makes the progress live data emit; the screen is then replaced
        // by CourseFragment for the same course id in the controller's container.
        CourseProgressBoxHelper.markCoursePurchased(purchase, courseId)
        Toast.makeText(
            activity,
            getString(R.string.txt_thank_you_for_purchase_enjey_with_learning),
            Toast.LENGTH_LONG
        )
            .show()

        navigator.replaceFragment(controller.getFragmentContainerId(), CourseFragment(), Bundle().apply {
            putString("extra_course_id", courseId)
        })
    }

    private fun showLoginDialog(title: String, requestCode: Int, course: Course) {
        // Skipped when detached. Confirming logs the user out and clears the login-skip flag
        // before opening the launcher for a result, with the course id passed in the extras.
        if (isAdded && activity != null) {
            SweetAlertDialog(activity!!, SweetAlertDialog.WARNING_TYPE)
                .setContentText(title)
                .setConfirmButton(
                    getString(R.string.yes),
                    SweetAlertDialog.OnSweetClickListener {
                        it.dismissWithAnimation()
                        InfiniteApp.getCurrentUser().setUserLoggedIn(false)
                        InfiniteApp.getPref().setLoginSkip(false)
                        val intent = Intent(activity, LauncherActivity::class.java)
                        intent.putExtra("activityTransition", "logInPurchase")
                        intent.putExtra("responseId", course.id)
                        startActivityForResult(intent, requestCode)
                    })
                .show()
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        // A null view matches no branch and does nothing.
        when (view?.id) {
            R.id.buyButton -> {
                attemptPurchase()
            }
            R.id.videoContainer -> {
                openVideo(course.promoVideoUrl, null)
            }
        }
    }

    /**
     * Only the non-null inputs go into the extras: the promo video passes a URL, lesson content
     * passes just its content id.
     */
    private fun openVideo(url: String?, courseContent: CourseContent?) {
        val intent = Intent(activity, FullScreenVideoPlayerActivity::class.java)
        val bundle = Bundle()
        if (url != null) {
            bundle.putString(GlobalData.bundleVideoUrlKey, url)
        }
        if (courseContent != null) {
            bundle.putString("bundle_course_content_id", courseContent.contentId)
        }
        intent.putExtras(bundle)
        activity?.startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape always hides the buy section; any other orientation re-evaluates it from the
        // cached progress.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view?.findViewById<View>(R.id.buyContainer)?.makeGone()
        } else {
            updateBuyButton(courseProgress)
        }
    }

    companion object
}
