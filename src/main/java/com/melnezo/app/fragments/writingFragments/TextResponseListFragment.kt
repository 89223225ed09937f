/*
 * Shows the user's saved text answers to one writing question, newest first, and lets them open,
 * delete or send an answer for evaluation, either paid or through a referral credit. Answers are
 * kept in a local ObjectBox store: on start the list is read from it, merged with the server's
 * copy of the user's answers, then read again. Paid evaluation uploads the answer to Firebase to
 * get a server id, runs the payment, asks the server to evaluate, consumes the purchase and only
 * then marks the answer pending. The referral path calls a function endpoint with the stored
 * referral key instead. Sign-in and payment run in other activities, their results return through
 * onActivityResult by request code, and fields carry the answer, purchase and referral status
 * between those steps.
 */
package com.melnezo.app.fragments.writingFragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.ContainerActivity
import com.melnezo.app.activities.LauncherActivity
import com.melnezo.app.activities.PaymentActivity
import com.melnezo.app.adapters.RecyclerTextResponseAdapter
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.data.database.EvaluationStatus
import com.melnezo.app.data.models.TextResponse
import com.melnezo.app.data.models.TextResponse_
import com.melnezo.app.data.models.WritingQuestionResponse
import com.melnezo.app.data.models.WritingResult
import com.melnezo.app.data.remote.ReferralStatus
import com.melnezo.app.data.remote.Status
import com.melnezo.app.fragments.evalFragments.EvaluationResultFragment
import com.melnezo.app.interfaces.CallbackFragment
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiConstants
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.remote.rest.ResponseCodeObserver
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.PaymentUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.countWords
import com.melnezo.app.util.getReferralStatus
import com.melnezo.app.util.iab.Purchase

import io.objectbox.Box
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_text_response_list.*

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

/**
 * Also acts as the adapter's listener, so row taps, delete taps and evaluate taps from the list
 * arrive in onItemClicked, onDeleteClicked and onEvaluateClicked.
 */
class TextResponseListFragment : BaseFragment(),
    RecyclerTextResponseAdapter.ResponseAdapterListener {

    /**
     * Set from the "questionID" argument in onCreate; it filters the local query and is written
     * onto every answer merged in from the server.
     */
    private lateinit var questionId: String
    /**
     * Only used to build the "Question_Type" analytics parameter for open and delete events.
     */
    private lateinit var questionType: QuestionType
    /**
     * The last list read from the box by setupRecyclerView; fetchQuestionResponses matches server
     * answers against it, so setupRecyclerView must run first, as onActivityCreated ensures.
     */
    private var responses: List<TextResponse>? = null
    /**
     * Re-read from getReferralStatus() whenever a referral evaluation starts, then read again by
     * requestReferralEvaluation and its success callback.
     */
    private var referralStatus: ReferralStatus? = null
    /**
     * Local box id of an answer to offer evaluation for right away; newInstance stores -1 when
     * none is given, and any value of zero or less skips the prompt.
     */
    private var responseId: Long? = null
    /**
     * The in-app purchase that consumePurchase consumes; it is filled either from the payment
     * activity's result or from an already owned SKU.
     */
    private var purchase: Purchase? = null
    /**
     * The answer chosen in purchaseEvaluationPackage, kept so the payment result in
     * onActivityResult (code 101) knows which answer to evaluate.
     */
    private var evaluatedResponse: TextResponse? = null
    /**
     * The loading dialog currently on screen, if any; setLoading creates and clears it.
     */
    private var progressDialog: SweetAlertDialog? = null
    private val recycler by lazy(LazyThreadSafetyMode.NONE) { RecyclerTextResponseAdapter(this, 0) }

    /**
     * Lazily opened box for TextResponse entities; several methods below open the same box again
     * through getBoxStore, and both handles hold the same data.
     */
    private val textResponseBox: Box<TextResponse> by lazy(LazyThreadSafetyMode.NONE) { InfiniteApp.getBoxStore().boxFor(TextResponse::class.java) }

    override fun getLayoutId(): Int = R.layout.fragment_text_response_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.also {
            // The id is required here; newInstance always puts it.
            questionId = it.getString("questionID")!!
            questionType = QuestionType.fromValue(it.getInt("questionType"))
            // Bundle.getLong gives 0 when the key is absent, which promptUserForEvaluation treats
            // the same as "no answer".
            responseId = it.getLong("responseId")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Order matters: setupRecyclerView fills responses, which fetchQuestionResponses reads
        // when the server reply arrives.
        setupRecyclerView()
        fetchQuestionResponses()
        promptUserForEvaluation(responseId)
    }

    /**
     * Safe to call again: each call rebinds the adapter and reloads the full list from the box,
     * which is how every change below is made visible.
     */
    private fun setupRecyclerView() {
        recycler_view.setHasFixedSize(true)

        recycler_view.background = null

        recycler_view.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recycler_view.adapter = recycler

        // Only answers for this question, sorted by timeStamp descending, so the newest answer is
        // first.
        responses = textResponseBox.query()
            .equal(TextResponse_.questionID, questionId)
            .orderDesc(TextResponse_.timeStamp)
            .build()
            .find()

        recycler.setItems(responses)
    }

    /**
     * Shows the evaluation offer for a single answer when the fragment opens with one; with a
     * responseId of -1 or 0 nothing happens.
     */
    private fun promptUserForEvaluation(responseId: Long?) {

        if (responseId == null || responseId <= 0) return

        // Looks the answer up by its local box id.
        val textResponse = InfiniteApp.getBoxStore().boxFor(TextResponse::class.java).get(responseId)

        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(getString(R.string.evaluation_dialog_title))
        builder.setMessage(getString(R.string.evaluation_dialog_text_response_message))
        // Paying needs a signed-in user; otherwise sign-in starts with request code 1234, which
        // leads back into onEvaluateClicked.
        builder.setPositiveButton(getString(R.string.general_payment_dialog_positive_text)) { _, _ ->
            if (isUserLoggedIn())
                purchaseEvaluationPackage(textResponse)
            else
                showSignInDialog(getString(R.string.str_sign_in_before_purchase), 1234, textResponse)
        }

        // The referral option is offered only while a referral status is stored
        if (getReferralStatus() != null) {
            builder.setNegativeButton(getString(R.string.general_evaluation_dialog_negative_text)) { _, _ ->
                if (textResponse.evaluation != EvaluationStatus.NONE.getValue()) return@setNegativeButton

                if (isUserLoggedIn()) {
                    referralStatus = getReferralStatus()
                    // also returns its receiver, so the referral dialog runs only when no referral
                    // status is stored at click time; request code 1235 is used when sign-in is
                    // needed first.
                    referralStatus?.also { requestReferralEvaluation(textResponse) } ?: run { showReferralDialog() }
                } else
                    showSignInDialog(getString(R.string.str_sign_in_before_using_this_feat), 1235, textResponse)
            }
        }
        builder.show()
    }

    /**
     * Asks the function backend for a free evaluation that uses the stored referral credit. It
     * shows the loading dialog first, and every early exit below hides it again.
     */
    private fun requestReferralEvaluation(textResponse: TextResponse) {
        setLoading(true)
        // The server id is set only after the answer has been uploaded (purchaseEvaluationPackage)
        // or merged from the server; without it there is nothing to evaluate.
        val responseId = textResponse.serverResponseId
        if (responseId == null) {
            Toast.makeText(activity, R.string.app_error_msg, Toast.LENGTH_LONG).show()
            setLoading(false)
            return
        }
        // The callback is built first, but it is only enqueued further down, once a user id and a
        // referral key exist.
        val callback = CallbackFragment(this@TextResponseListFragment, object : CallbackFragment.CallbackFragmentListener<Status<String>> {

            override fun onResponse(call: Call<Status<String>>, response: Response<Status<String>>) {
                setLoading(false)

                val body = response.body()

                // A call counts as successful only when it returns HTTP success, a body and
                // statusCode 1; anything else goes to the error toast.
                if (response.isSuccessful && body != null && body.statusCode == 1) {
                    referralStatus?.also {
                        // Setting referralStatus to 0 and saving it records the credit as used;
                        // the answer is then stored as PENDING and the list reloaded so the row
                        // shows the new state.
                        it.referralStatus = 0
                        InfiniteApp.getBoxStore().boxFor(ReferralStatus::class.java).put(it)

                        textResponse.evaluation = EvaluationStatus.PENDING.getValue()
                        InfiniteApp.getBoxStore().boxFor(TextResponse::class.java).put(textResponse)

                        setupRecyclerView()

                        Timber.d("onResponse: response = %s", response.body())
                    }
                } else {
                    // The reply can arrive after the fragment has left its activity, so the toast
                    // is skipped in that case.
                    if (activity != null)
                        Toast.makeText(activity, getString(R.string.app_api_error_message), Toast.LENGTH_SHORT).show()

                    Timber.e(RuntimeException("Code: " + response.code() + " Message: " + "response.message() ResponseBody = " + response.body()))
                }
            }

            // Transport failure: the loading dialog is hidden and an error toast is shown, but no
            // local state changes.
            override fun onFailure(call: Call<Status<String>>, t: Throwable) {
                t.printStackTrace()

                Timber.e(t, "onFailure: error = %s", t.message)

                setLoading(false)

                if (activity != null)
                    Toast.makeText(activity, getString(R.string.app_api_error_message), Toast.LENGTH_SHORT).show()
            }
        })

        val userId = InfiniteApp.getCurrentUser().userId
        if (userId == null) {
            Toast.makeText(activity, R.string.error_user_not_logged_in, Toast.LENGTH_LONG).show()
            setLoading(false)
            return
        }

        // The payload map sends the server answer id as "rId", the user id as "uId" and the
        // referral key as "refId".
        if (referralStatus != null) {
            val firebaseKey = referralStatus!!.firebaseKey
            if (firebaseKey != null) {
                val inviteInfo = HashMap<String, String>()
                inviteInfo["rId"] = responseId
                inviteInfo["uId"] = userId
                inviteInfo["refId"] = firebaseKey

                // This call goes to the functions client, not the REST client that
                // requestEvaluation uses.
                val apiInterface = ApiClient.getFunctionsRetrofit().create(ApiInterface::class.java)

                val call = apiInterface.evaluateResponseMini(inviteInfo)
                call.enqueue(callback)
            } else {
                Timber.e(RuntimeException("mReferralStatus.FirebaseKey is null in textResp"))
                setLoading(false)
                Toast.makeText(activity, R.string.app_api_error_message, Toast.LENGTH_SHORT).show()
            }
        } else {
            Timber.e("mReferralStatus is null in textResp")
            setLoading(false)
            Toast.makeText(activity, R.string.app_api_error_message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only reached when the user has no referral status stored; the confirm button opens the
     * referral screen.
     */
    private fun showReferralDialog() {
        if (!isAdded || activity == null) return

        SweetAlertDialog(activity!!, SweetAlertDialog.WARNING_TYPE)
            .setContentText("You need to Refer a friend to get the free score!")
            .setConfirmButton(getString(R.string.referral_alert_dialog_positive)) { sDialog ->
                sDialog.dismissWithAnimation()
                ContainerActivity.launch(activity!!, ContainerActivity.FragmentTag.REFERRAL_FRAGMENT)
            }
            .show()
    }

    /**
     * Pulls the user's answers for this question from the server and merges them into the local
     * box. It does nothing unless the user is logged in or the anonymous-login preference is set.
     */
    private fun fetchQuestionResponses() {
        val userId: String? = InfiniteApp.getCurrentUser().userId
        if (!InfiniteApp.getCurrentUser().isLoggedIn && !InfiniteApp.getPref().anonymousLogin) return

        // The request runs on the io scheduler and results return on the main thread; the observer
        // is registered with the fragment's disposables.
        ApiClient.getRemoteRetrofit().create(ApiInterface::class.java)
                .getWritingResponses(ApiConstants.getUserResponsesUrl(), userId!!, questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseCodeObserver<WritingQuestionResponse>(disposables) {
                    override fun onSuccess(writingResponse: WritingQuestionResponse?) {
                        if (writingResponse == null || writingResponse.responses == null) {
                            return
                        }

                        Timber.d("onResponse: response = %s", writingResponse.responses!!.size)

                        // Server answers are matched to local ones by exact answer text, first hit
                        // in newest-first order: with local answers "A" and "B" and server answers
                        // "A" and "C", "A" gets the server's evaluation fields and "C" is stored
                        // as a new entity.
                        for (tempResp in writingResponse.responses!!) {
                            var textResponse: TextResponse? = null

                            for (textResp in responses!!) {
                                if (textResp.ansText == tempResp.ansText) {
                                    textResponse = textResp
                                    break
                                }
                            }

                            // A matched local answer keeps its own text, timing and word count and
                            // only takes the four evaluation/server-id fields from the server
                            // copy.
                            val response = if (textResponse != null) {
                                textResponse.evaluation = tempResp.evaluation
                                textResponse.evaluationId = tempResp.evaluationId
                                textResponse.serverResponseId = tempResp.serverResponseId
                                textResponse.evaluationRequestTime = tempResp.evaluationRequestTime
                                textResponse
                            } else {
                                // Server copies arrive without a word count, so it is computed
                                // from the text before saving.
                                tempResp.wordCount = countWords(tempResp.ansText)
                                tempResp
                            }
                            // The question id is written on both branches so the query in
                            // setupRecyclerView finds the row.
                            response.questionID = questionId
                            InfiniteApp.getBoxStore().boxFor(TextResponse::class.java).put(response)
                        }

                        // Reloads from the box so new and updated rows appear.
                        setupRecyclerView()
                    }

                    // Network errors and HTTP errors only show a toast and log; the local list
                    // stays as it was.
                    override fun onFailure(e: Throwable) {
                        Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show()
                        Timber.e(e, "onNetworkError")
                    }

                    override fun onHttpError(e: Throwable, code: Int) {
                        Toast.makeText(context, "Server error : $code", Toast.LENGTH_SHORT).show()
                        Timber.e(e, "onServerError")
                    }

                })
    }

    /**
     * Also reached from the open-answer dialog's positive button.
     */
    override fun onDeleteClicked(textResponse: TextResponse, index: Int) {

        val params = Bundle()
        params.putString("Question_Type", QuestionType.getTypeKey(questionType))
        Analytics.logEventWith("Delete_Response_Clicked", params)

        val sDialog = SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
        sDialog.setTitleText(getString(R.string.response_action_dialog_title))
        sDialog.setContentText(getString(R.string.response_delete_dialog_message))
        sDialog.setConfirmText(getString(R.string.yes_delete))
        sDialog.setCanceledOnTouchOutside(true)
        sDialog.setConfirmClickListener { sweetAlertDialog ->
            textResponseBox.remove(textResponse.id)
            recycler.removeItem(textResponse)

            // The same dialog is turned into a success message instead of opening a new one;
            // clearing the confirm listener stops a second tap from deleting again.
            sweetAlertDialog
                    .setTitleText(getString(R.string.general_response_dialog_title))
                    .setContentText(getString(R.string.response_delete_success_dialog_message))
                    .setConfirmText(getString(R.string.referral_alert_dialog_positive))
                    .setConfirmClickListener(null)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE)

            // The listener removes itself when it runs, so the dismiss animation is started only
            // once.
            sweetAlertDialog.setOnDismissListener {
                sweetAlertDialog.dismissWithAnimation()
                sweetAlertDialog.setOnDismissListener(null)
            }
        }
        sDialog.show()

    }

    /**
     * Shows the full answer text with its word count and time taken, plus buttons for closing,
     * deleting and the evaluation action.
     */
    override fun onItemClicked(textResponse: TextResponse, index: Int) {
        val params = Bundle()
        params.putString("Question_Type", QuestionType.getTypeKey(questionType))
        Analytics.logEventWith("Open_Text_Response_Clicked", params)

        val context = this.context
        if (context != null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(getString(R.string.response_dialog_title))
            builder.setCancelable(true)

            val viewRoot = View.inflate(builder.context, R.layout.view_text_response_dialog, null)

            val textView = viewRoot.findViewById<TextView>(R.id.wordCountNoTextView)
            val timeTakenVal = viewRoot.findViewById<TextView>(R.id.timeValTextView)
            val respEditText = viewRoot.findViewById<TextView>(R.id.ansEditText)
            respEditText?.text = textResponse.ansText
            respEditText?.movementMethod = ScrollingMovementMethod()
            textView.text = textResponse.wordCount.toString()
            // timeTaken is divided by 1000 before formatting, so a stored 45000 is shown as 45
            // seconds.
            timeTakenVal.text = getString(R.string.responses_time_seconds, textResponse.timeTaken / 1000)

            builder.setView(viewRoot)

            builder.setNegativeButton(R.string.general_dialog_negative) { _, _ -> }

            builder.setPositiveButton(R.string.general_dialog_positive) { _, _ -> onDeleteClicked(textResponse, index) }

            // The neutral button's label follows the evaluation state, and tapping it takes the
            // same route as the list's evaluate button.
            builder.setNeutralButton(EvaluationStatus.getTextMessage(textResponse.evaluation)) { _, _ -> onEvaluateClicked(textResponse) }

            builder.show()
        }
    }

    /**
     * Routes by evaluation state: PENDING shows the waiting dialog, COMPLETED opens the result
     * screen, and any other state offers paid or referral evaluation.
     */
    override fun onEvaluateClicked(textResponse: TextResponse) {
        if (textResponse.evaluation == EvaluationStatus.PENDING.getValue()) {
            showEvaluationStatusDialog(getString(R.string.evaluate_status_in_process), RemoteConfig.getFullEvalTime())
            Analytics.logEvent("Evaluation_Writing_Clicked_Pending")
            return
        }

        if (textResponse.evaluation == EvaluationStatus.COMPLETED.getValue()) {
            Analytics.logEvent("Evaluation_Writing_Clicked_Completed")
            // A completed answer is expected to carry the evaluation id the result screen loads.
            val args = EvaluationResultFragment.createArguments(textResponse.evaluationId!!)

            context?.let { ContainerActivity.launch(it, ContainerActivity.FragmentTag.EVALUATION_RESULT_FRAGMENT, args) }
            return
        }

        Analytics.logEvent("Evaluation_Writing_Clicked")

        // The dialog built here matches promptUserForEvaluation except for its message text.
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(getString(R.string.evaluation_dialog_title))
        builder.setMessage(getString(R.string.evaluation_dialog_message))
        builder.setPositiveButton(getString(R.string.general_payment_dialog_positive_text)) { _, _ ->
            if (isUserLoggedIn())
                purchaseEvaluationPackage(textResponse)
            else
                showSignInDialog(getString(R.string.str_sign_in_before_purchase), 1234, textResponse)
        }

        // The referral option is offered only while a referral status is stored
        if (getReferralStatus() != null) {
            builder.setNegativeButton(getString(R.string.general_evaluation_dialog_negative_text)) { _, _ ->
                if (textResponse.evaluation != EvaluationStatus.NONE.getValue()) return@setNegativeButton

                if (isUserLoggedIn()) {
                    referralStatus = getReferralStatus()
                    referralStatus?.also { requestReferralEvaluation(textResponse) } ?: run { showReferralDialog() }
                } else
                    showSignInDialog(getString(R.string.str_sign_in_before_using_this_feat), 1235, textResponse)
            }
        }
        builder.show()
    }


    /**
     * The time from remote config is formatted into the message; the second button opens the
     * writing detail page in a custom tab.
     */
    private fun showEvaluationStatusDialog(title: String, time: Int) {
        android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(getString(R.string.evaluation_lesson_message, time))
                .setPositiveButton(getString(R.string.general_ok)) { _, _ -> }
                .setNegativeButton(getString(R.string.evaluation_sample_link_title)) { _, _ -> if (context != null) CommonUtils.openCustomTab(context, RemoteConfig.getWritingDetailUrl()) }
                .show()
    }

    private fun isUserLoggedIn(): Boolean {
        return InfiniteApp.getCurrentUser().isLoggedIn
    }

    /**
     * Signs the user out locally and clears the login-skip flag before opening the launcher in
     * purchase mode, so the launcher shows a real sign-in.
     */
    private fun showSignInDialog(title: String, requestCode: Int, textResponse: TextResponse) {
        if (!isAdded || activity == null) return

        SweetAlertDialog(activity!!, SweetAlertDialog.WARNING_TYPE)
                .setContentText(title)
                .setConfirmButton(getString(R.string.referral_alert_dialog_positive)) { sDialog ->
                    sDialog.dismissWithAnimation()

                    InfiniteApp.getCurrentUser().setUserLoggedIn(false)
                    InfiniteApp.getPref().isLoginSkip = false

                    val intent = Intent(activity, LauncherActivity::class.java)
                    intent.putExtra("activityTransition", "logInPurchase")
                    // The local answer id travels with the intent and is read back from the result
                    // intent in onActivityResult.
                    intent.putExtra("responseId", textResponse.id)
                    startActivityForResult(intent, requestCode)
                }
                .show()
    }

    /**
     * Finishes the flows that left this screen: 101 is the payment, 1234 sign-in before paying,
     * 1235 sign-in before a referral evaluation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            101 -> {

                if (resultCode == Activity.RESULT_OK) {
                    Analytics.logEvent("Evaluation_Writing_Purchased_Success")
                    // The payment activity returns the purchase as JSON under "payload"; it is
                    // kept for consumePurchase, and evaluatedResponse was set before the payment
                    // started.
                    purchase = Gson().fromJson(intent!!.getStringExtra("payload"), Purchase::class.java)
                    requestEvaluation(evaluatedResponse!!)

                } else {
                    Analytics.logEvent("Evaluation_Purchased_Failed")
                    Toast.makeText(activity, "Result failed with error = " + intent?.getStringExtra("error"), Toast.LENGTH_SHORT).show()
                }
            }
            1234 ->

                if (resultCode == Activity.RESULT_OK) {
                    // After sign-in the answer is loaded by id and the evaluation choice is
                    // offered again, now as a logged-in user.
                    val textResponse = InfiniteApp.getBoxStore().boxFor(TextResponse::class.java).get(intent!!.getLongExtra("responseId", 1L))
                    onEvaluateClicked(textResponse)
                } else
                    Toast.makeText(activity, getString(R.string.general_login_error_message), Toast.LENGTH_SHORT).show()

            1235 ->
                if (resultCode == Activity.RESULT_OK) {
                    // Referral status is read again after sign-in, since it may only be available
                    // once the user is known.
                    referralStatus = getReferralStatus()
                    referralStatus?.also {
                        val textResponse = InfiniteApp.getBoxStore().boxFor(TextResponse::class.java).get(intent!!.getLongExtra("responseId", 1L))
                        requestReferralEvaluation(textResponse)
                    } ?: run { showReferralDialog() }
                } else
                    Toast.makeText(activity, getString(R.string.general_login_error_message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Makes sure the answer has a server id, then offers the evaluation purchase at the SKU's
     * price.
     */
    private fun purchaseEvaluationPackage(textResponse: TextResponse) {

        // Only answers never uploaded get written; an answer merged from the server already has an
        // id and is not uploaded again.
        if (textResponse.serverResponseId == null) {
            val userId = InfiniteApp.getCurrentUser().userId ?: "not_logged"
            val responseWriting = WritingResult(userId, questionId, "Text_Response", textResponse.ansText, textResponse.timeTaken, textResponse.timeStamp)

            // push() makes the new child key on the client, so the key is stored right away while
            // the write finishes in the background.
            val ref = FirebaseDatabase.getInstance().reference.child("Responses").push()

            ref.setValue(responseWriting)
                    .addOnFailureListener { Timber.e(it, it.message) }
                    .addOnSuccessListener { Timber.d("Success to send the response!") }

            textResponse.serverResponseId = ref.key
            textResponseBox.put(textResponse)
        }

        // Kept so the payment result (code 101) can continue with this answer.
        evaluatedResponse = textResponse
        android.app.AlertDialog.Builder(context)
                .setTitle(getString(R.string.general_payment_dialog_title))
                .setMessage(getString(R.string.general_evaluation_dialog_message, PaymentUtil.getSkuPrice(RemoteConfig.writingEvalSkuId)))
                .setPositiveButton(getString(R.string.general_payment_dialog_positive_text)) { _, _ ->
                    val intent = Intent(activity, PaymentActivity::class.java)
                    intent.putExtra("skuID", PaymentUtil.secondarySku)
                    intent.putExtra("isSubscriptionType", false)

                    // When the secondary SKU is already owned, the existing purchase is reused and
                    // evaluation is requested without opening the payment screen.
                    if (PaymentUtil.isSkuPurchased(PaymentUtil.secondarySku)) {
                        if (purchase == null) purchase = PaymentUtil.findPurchase(PaymentUtil.secondarySku)
                        requestEvaluation(textResponse)
                    } else {
                        // Otherwise payment runs in PaymentActivity and continues in
                        // onActivityResult under code 101.
                        startActivityForResult(intent, 101)
                        Analytics.logEvent("Evaluation_Writing_Purchased_Started")
                    }
                }.setNegativeButton(getString(R.string.general_payment_dialog_negative_text), null).show()
    }

    /**
     * Each true call opens a new progress dialog; a false call closes it only if it is showing,
     * then drops the reference.
     */
    private fun setLoading(loading: Boolean) {
        if (activity == null) return
        if (loading) {
            progressDialog = SweetAlertDialog(activity!!, SweetAlertDialog.PROGRESS_TYPE)
            progressDialog?.setTitle(getString(R.string.processing_text))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        } else {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismissWithAnimation()
                progressDialog = null
            }
        }
    }

    /**
     * Asks the REST backend to evaluate the uploaded answer for the current user; after the server
     * accepts, the purchase is consumed, and only then is the answer marked pending.
     */
    private fun requestEvaluation(textResponse: TextResponse) {
        setLoading(true)

        val responseId = textResponse.serverResponseId
        val callback = CallbackFragment(this@TextResponseListFragment, object : CallbackFragment.CallbackFragmentListener<Status<String>> {

            override fun onResponse(call: Call<Status<String>>, response: Response<Status<String>>) {
                setLoading(false)

                // Success needs both HTTP success and a body status of "Successful".
                if (!response.isSuccessful || response.body()!!.status != "Successful") {

                    if (activity != null)
                        Toast.makeText(activity, getString(R.string.app_api_error_message), Toast.LENGTH_SHORT).show()

                    Timber.e("Code: " + response.code() + " Message: " + response.message())
                } else {
                    consumePurchase(textResponse)
                    Timber.d("onResponse: response = %s", response.body())
                }
            }

            override fun onFailure(call: Call<Status<String>>, t: Throwable) {
                t.printStackTrace()
                Timber.e(t, "onFailure: error = %s", t.message)

                setLoading(false)

                if (activity != null)
                    Toast.makeText(activity, getString(R.string.app_api_error_message), Toast.LENGTH_SHORT).show()
            }
        })

        val request = JsonObject()
        request.addProperty("rId", responseId)

        // The evaluation call is only sent when the answer has a server id.
        if (responseId != null) {
            ApiClient.getRemoteRetrofit().create(ApiInterface::class.java)
                    .checkReferral(ApiConstants.getBaseUrl() + "evaluateResponse", responseId, InfiniteApp.getCurrentUser().userId!!)
                    .enqueue(callback)
        }
    }

    /**
     * Consumes the stored purchase for the secondary SKU so it can be bought again; a failed
     * consume only logs an event and leaves the answer's state unchanged.
     */
    private fun consumePurchase(textResponse: TextResponse) {
        if (activity == null) return

        PaymentUtil.consumeAsync(activity!!, purchase!!, PaymentUtil.secondarySku, object : PaymentUtil.PaymentListener {
            override fun onConsumeFailed(operation: String, error: String, displayError: String) {
                Analytics.logEvent("Evaluation_Writing_Consume_Failed")
            }

            override fun onConsumeSuccess() {
                markEvaluationPending(textResponse)
                Analytics.logEvent("Evaluation_Writing_Purchased_Consume")
            }
        }, true)
    }

    /**
     * Stores PENDING on the answer, reloads the list and shows the confirmation with the expected
     * wait time.
     */
    private fun markEvaluationPending(response: TextResponse) {
        val box = InfiniteApp.getBoxStore().boxFor(TextResponse::class.java)
        response.evaluation = EvaluationStatus.PENDING.getValue()
        box.put(response)

        setupRecyclerView()
        showEvaluationStatusDialog(getString(R.string.evaluate_purchase_confirmation_title), RemoteConfig.getFullEvalTime())
    }

    companion object {

        /**
         * The only place the arguments read in onCreate are written; a null responseId is stored
         * as -1, so no evaluation prompt appears.
         */
        fun newInstance(questionType: Int, questionID: String, responseId: Long?): TextResponseListFragment {
            val fragment = TextResponseListFragment()
            val args = Bundle()
            args.putLong("responseId", responseId ?: -1)
            args.putString("questionID", questionID)
            args.putInt("questionType", questionType)
            fragment.arguments = args
            return fragment
        }
    }
}
