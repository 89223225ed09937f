/*
 * Shows the signed-in user's referral screen: share buttons that send an invite link, a "how it
 * works" dialog and a list of the friends invited so far. A tap on a share button builds a
 * Firebase Dynamic Link carrying the user id, asks Firebase to shorten it, then sends the link's
 * text through an ACTION_SEND intent to the chosen app. When the view is created, the referral
 * list is fetched from the server, shown in the RecyclerView and written to the local
 * ReferralStatus box. The loading dialog and the server callback both check isViewShown, because
 * their results can arrive after the view is gone.
 */
package com.melnezo.app.fragments.referralFragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.adapters.ReferralAdapter
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.data.remote.ReferralStatus
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.RemoteUtil
import com.melnezo.app.util.getModelsWithId
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

/**
 * A simple Fragment subclass.
 *
 */
class ReferralFragment : BaseFragment(), View.OnClickListener {

    /**
     * In shareToApp each mode picks the package the share intent is sent to.
     */
    enum class ShareMode { WHATS_APP, MESSENGER, EMAIL, SMS, MORE }

    /**
     * LazyThreadSafetyMode.NONE skips locking on first access, so the instance is built without
     * synchronization.
     */
    val mRemoteUtil by lazy(LazyThreadSafetyMode.NONE) { RemoteUtil() }
    val mRecyclerAdapter by lazy { ReferralAdapter() }
    /**
     * Assigned only in the refreshReferrals success callback, so reading it before a response
     * arrives throws UninitializedPropertyAccessException.
     */
    lateinit var mArrayList: ArrayList<ReferralStatus>
    /**
     * Built on demand by setLoading(true) and set back to null on dismiss, so every load gets a
     * fresh dialog.
     */
    private var loadingDialog: SweetAlertDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_referral
    }

    /**
     * The email/SMS button maps to MORE, which sets no target package, so Android picks among the
     * apps that handle text/plain.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.whatsAppShareBtn->
            {
                createShareLink(ShareMode.WHATS_APP)
            }
            R.id.fbShareBtn->
            {
                createShareLink(ShareMode.MESSENGER)
            }
            R.id.emailSmsShareBtn->
            {
                createShareLink(ShareMode.MORE)
            }
            R.id.clickToKnowTextView,R.id.referralText->
            {
                Analytics.logEvent("Referral_Know_More_Clicked")
                showKnowMoreDialog()
            }
        }
    }

    /**
     * The long link is the app_link string with the user id appended; userId!! throws if no user
     * id is set. The loading dialog shown here is hidden only in the task listeners below.
     */
    private fun createShareLink(mode: ShareMode) {
        setLoading(true)
        val dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .apply {
                    // Uri.parse => what open when we click it
                    setLink(Uri.parse("${getString(R.string.app_link)}${InfiniteApp.getCurrentUser().userId!!}"))
                    setDynamicLinkDomain("toeflinfinite.page.link")

                    // Android params:
                    setAndroidParameters(DynamicLink.AndroidParameters.Builder("com.melnezo.app").setMinimumVersion(54).build())

                    // optional Google Analytics params:
                    setGoogleAnalyticsParameters(DynamicLink.GoogleAnalyticsParameters.Builder()
                            .setSource("app-referral")
                            .setMedium("social")
                            .setCampaign("referral-free-eval-promo")
                            .build()
                    )

                    // Optional Social share params:
                    setSocialMetaTagParameters(DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle(getString(R.string.app_link_title))
                            .setDescription(getString(R.string.app_link_description))
                            .build()
                    )
                }
                .buildDynamicLink()

        // The long link built above is only shortened here. When it.isSuccessful does not hold, the long
        // link is shared instead and no preview link is passed, so the invite still goes out.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(dynamicLink.uri)
                .buildShortDynamicLink()
                .addOnCompleteListener(OnCompleteListener {
                    // The dialog is hidden before sharing in both branches, so the share screen
                    // does not open behind a spinner.
                    setLoading(false)
                    if (it.isSuccessful) {
                        shareToApp(mode, it.result?.shortLink, it.result?.previewLink)
                    } else {
                        Timber.e(it.exception, "Dynamic link task failed")
                        shareToApp(mode, dynamicLink.uri, null)
                    }
                })
                .addOnFailureListener(OnFailureListener {
                    // The failure path only reports the error; it neither builds nor sends an
                    // intent.
                    setLoading(false)

                    Toast.makeText(requireActivity(), getString(R.string.errorMsgShortLink), Toast.LENGTH_SHORT).show()
                    Timber.e(it, "Referral task failed")
                })
    }

    /**
     * For example, WHATS_APP gives "com.whatsapp". If that package has no launch intent, a toast
     * is shown and nothing is sent.
     */
    private fun shareToApp(mode: ShareMode, shortLink: Uri?, previewLink: Uri?) {
        Timber.d("shortLink = $shortLink and previewLink = $previewLink")

        val app = when (mode) {
            ShareMode.WHATS_APP -> "com.whatsapp"
            ShareMode.MESSENGER -> "com.facebook.orca"
            ShareMode.EMAIL -> TODO()
            ShareMode.SMS -> TODO()
            ShareMode.MORE -> null
        }

        // Is app installed?
        if (app != null && context?.packageManager?.getLaunchIntentForPackage(app) == null && context != null) {
            Toast.makeText(context, R.string.errorReferralAppNotInstalled, Toast.LENGTH_LONG).show()
            Timber.i("Referral application not installed")
            return
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.setPackage(app)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_link_title))
        // The shared text is the description, a newline, then the link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "${getString(R.string.app_link_description)}\n$shortLink")

        context?.startActivity(shareIntent)
        // Logged as soon as the intent is started, whether or not the user goes on to send it.
        Analytics.logEvent("Referral_Invite_Sent")
    }

    /**
     * Does nothing while isViewShown is false, so no dialog is created or dismissed for a view
     * that is gone.
     */
    private fun setLoading(load: Boolean) {
        if (!isViewShown) {
            return
        }

        if (load) {
            if (loadingDialog == null) {
                loadingDialog = SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE)
            }

            loadingDialog?.apply {
                // This return leaves setLoading itself, because apply is inline; a dialog already
                // on screen is not set up or shown a second time.
                if (isShowing)
                    return

                progressHelper.setBarColor(Color.parseColor("#A5DC86"))
                setTitleText(getString(R.string.alertLoading))
                setCancelable(false)
                show()
            }

        } else {
            loadingDialog?.dismissWithAnimation()
            // Dropping the reference makes the next setLoading(true) build a new dialog instead of
            // reusing the dismissed one.
            loadingDialog = null
        }
    }

    private fun showKnowMoreDialog(){
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(getString(R.string.msgHowItWorks))
        alertDialog.setMessage(getString(R.string.msgHereIsHowItWorks))
        alertDialog.setPositiveButton(getString(R.string.textOk))
        { _,_ -> }
        alertDialog.show()
    }

    /**
     * Reacts only to request code 1234; every other result is left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the invite request
        if (requestCode == 1234) {
            // A result without data still counts as a failure.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Toast.makeText(requireActivity(), R.string.alertInviteSent, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireActivity(), R.string.errorFailedAction, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Wires all five clickable views to onClick and hides the invited-friends label until the
     * server returns at least one referral.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()?.let {
            it.findViewById<TextView>(R.id.clickToKnowTextView).setOnClickListener(this)
            it.findViewById<RelativeLayout>(R.id.referralText).setOnClickListener(this)
            it.findViewById<ImageView>(R.id.whatsAppShareBtn).setOnClickListener(this)
            it.findViewById<ImageView>(R.id.fbShareBtn).setOnClickListener(this)
            it.findViewById<ImageView>(R.id.emailSmsShareBtn).setOnClickListener(this)

            it.findViewById<TextView>(R.id.invitedFriendLabel).visibility = View.INVISIBLE
        }
        // The adapter is attached before the fetch starts, so the success callback only has to
        // push items into it.
        setupRecyclerView()
        refreshReferrals()
    }

    private fun setupRecyclerView() {
        requireView()?.let {
            it.findViewById<RecyclerView>(R.id.recycler_view).apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                adapter = mRecyclerAdapter
            }
        }
    }

    private fun refreshReferrals() {
        // With no user id the request is skipped, and the list stays empty.
        val userId = InfiniteApp.getCurrentUser().userId ?: return

        // The API method reference and the user params go to RemoteUtil, which reports through the
        // PostInterface callbacks below.
        mRemoteUtil.request(ApiClient.getFunctionsRetrofit().create(ApiInterface::class.java)::getAllReferral,
                mRemoteUtil.buildUserParams(userId), object : RemoteUtil.PostInterface<Map<String, ReferralStatus>> {
            override fun onSuccess(data: Map<String, ReferralStatus>) {
                // The response can arrive after the view is destroyed, and requireView would then
                // throw.
                if (!isViewShown) {
                    return
                }

                // The label becomes visible only for a non-empty map; an empty response leaves it
                // hidden.
                if (data?.isEmpty() == false) {
                    requireView().findViewById<TextView>(R.id.invitedFriendLabel).visibility = View.VISIBLE
                }
                // The map is turned into a list by getModelsWithId, with an empty list as the
                // fallback, and that list both feeds the adapter and is persisted.
                mArrayList = data?.getModelsWithId() ?: ArrayList()
                mRecyclerAdapter.updateItems(mArrayList)
                saveReferrals(mArrayList)
            }

            // Errors are ignored: the list on screen and the stored rows keep their previous
            // contents.
            override fun onError(errors: ArrayList<String>, lastAction: String?) {

            }

        })
    }

    /**
     * Replaces the whole stored set: removeAll then put leaves the box holding exactly the latest
     * server list, and an empty list clears it.
     */
    private fun saveReferrals(referrals: ArrayList<ReferralStatus>) {
        val referralBox = InfiniteApp.getBoxStore().boxFor(ReferralStatus::class.java)
        referralBox.removeAll()
        referralBox.put(referrals)
    }

    companion object {

    }
}
