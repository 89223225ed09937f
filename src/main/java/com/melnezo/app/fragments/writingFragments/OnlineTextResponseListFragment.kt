/*
 * Shows a question's stored online text responses as a numbered list and, when one is picked,
 * reads it from the "Responses" node of Firebase Realtime Database and shows its text, word count
 * and time in a dialog. The response ids, question id and type come from the fragment arguments in
 * onCreate, and setupRecyclerView turns each id into a placeholder row. Non-premium users must
 * first confirm and then go through the rewarded video helper, whose unavailable-ad callback
 * starts the fetch; premium users fetch at once. fetchResponseById, the shared single-value
 * listener and setLoading share loadingDialog, which is opened before each read and closed when
 * the read ends.
 */
package com.melnezo.app.fragments.writingFragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.adapters.RecyclerTextResponseAdapter
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.data.models.TextResponse
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.advert.AdConstants
import com.melnezo.app.util.advert.admob.RewardedVideoHelper
import com.melnezo.app.util.countWords

import timber.log.Timber

class OnlineTextResponseListFragment : BaseFragment(), RecyclerTextResponseAdapter.ResponseAdapterListener {

    private lateinit var questionId: String
    private lateinit var rewardedVideoHelper: RewardedVideoHelper
    /**
     * Server ids of the responses; each row's label number is the id's position in this list plus
     * one.
     */
    private var responseIds: List<String>? = null
    private lateinit var questionType: QuestionType

    private var rewardEarned: Boolean = false
    /**
     * Id kept from the row chosen before the ad, so the ad callback knows which response to open.
     */
    private var sampleResponseId: String? = null
    /**
     * Only one progress dialog is tracked; each call to setLoading(true) replaces the reference.
     */
    private var loadingDialog: SweetAlertDialog? = null

    private val mRecyclerAdapter: RecyclerTextResponseAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerTextResponseAdapter(this, 1)
    }

    private val mRef: DatabaseReference by lazy(LazyThreadSafetyMode.NONE) {
        FirebaseDatabase.getInstance().getReference("Responses")
    }

    /**
     * One listener object is reused for every fetch; each call to fetchResponseById attaches it
     * for a single read of one child.
     */
    private val mValueEventListener: ValueEventListener by lazy(LazyThreadSafetyMode.NONE) {
        object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The progress dialog is closed before the view check, so it does not stay up when
                // the view is gone.
                setLoading(false)
                if (isViewShown) {
                    val model = TextResponse().apply {
                        // The "Response" child must hold a string, since the hard cast throws on
                        // null or any other type.
                        ansText = dataSnapshot.child("Response").value as String
                        wordCount = countWords(ansText)
                        // falls back to the full test time when none was stored
                        timeTaken = (dataSnapshot.child("TimeTaken").value as? Long) ?: 1320000L
                    }

                    showResponseDialog(model)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                setLoading(false)
                Toast.makeText(activity, R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show()
                Timber.e(databaseError.toException(), "DB ERROR: " + databaseError.message)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the lateinit fields stay unset, and the first read of questionId or
        // questionType throws.
        arguments?.let {
            questionId = it.getString("questionID")!!
            responseIds = it.getStringArrayList("writing_response_id_list ")
            questionType = QuestionType.fromValue(it.getInt("questionType"))
        }

        rewardedVideoHelper = RewardedVideoHelper(AdConstants.rewardedVideoAdUnitId(), activity!!, object: RewardedVideoHelper.RewardedVideoListener {
            // When no ad can be served the response is opened anyway, preferring the id the user
            // chose and falling back to the first id in the list.
            override fun onAdUnavailable() {
                setLoading(false)
                rewardEarned = true
                if(sampleResponseId != null) {
                    fetchResponseById(sampleResponseId!!)
                } else {
                    Timber.e(RuntimeException("Sample Text Response null."))
                    if(!responseIds.isNullOrEmpty()) {
                        fetchResponseById(responseIds!![0])
                        Timber.i("Opening text response with 0th id ${responseIds!![0]}")
                    }
                }
            }

            override fun onAdShown() {
                setLoading(false)
            }

            // A progress dialog covers the wait until the ad is shown or reported unavailable.
            override fun onAdNotReady() {
                setLoading(true)
            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_show_recyclerview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    /**
     * The helper is resumed before the superclass call; onPause and onDestroy likewise pass pause
     * and destroy on to it.
     */
    override fun onResume() {
        Timber.i("Going to resume RewardVidHelper")
        rewardedVideoHelper.resume()
        super.onResume()
    }

    override fun onPause() {
        Timber.i("Going to pause RewardVidHelper")
        rewardedVideoHelper.pause()
        super.onPause()
    }

    override fun onDestroy() {
        Timber.i("Going to destroy RewardVidHelper")
        rewardedVideoHelper.destroy()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view)
                .apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    adapter = mRecyclerAdapter
                }

        // Rows are placeholders in which only the label, question id, type value and server id
        // carry data, so ids ["a","b"] become rows labelled 1 and 2. The text itself is loaded
        // only on click.
        mRecyclerAdapter.setItems(
                responseIds?.map {
                    TextResponse(
                            getString(R.string.label_text_response) + " : " + ((responseIds?.indexOf(it) ?: 0) + 1),
                            0, 0L, 0L,
                            questionId,
                            QuestionType.toValue(questionType),
                            0L,
                            it,
                            "", 0, 0L)
                })
    }

    override fun onItemClicked(textResponse: TextResponse, position: Int) {
        Timber.i("Open resp button clicked with id = ${textResponse.serverResponseId}")

        val bundle = Bundle().apply {
            putString("Question_Type", QuestionType.getFolderName(questionType))
        }
        Analytics.logEventWith("Open_Online_Text_Response_Clicked", bundle)

        // Premium status picks the path: non-premium goes through the confirm dialog and the ad,
        // while premium reads the response straight away.
        if (!InfiniteApp.isPremium()) {
            confirmSampleResponse(textResponse)
        } else {
            fetchResponseById(textResponse.serverResponseId!!)
        }
    }

    override fun onEvaluateClicked(textResponse: TextResponse) {

    }

    override fun onDeleteClicked(model: TextResponse, position: Int) {

    }

    /**
     * Choosing cancel closes the dialog without storing the id or showing an ad.
     */
    private fun confirmSampleResponse(response: TextResponse) {
        AlertDialog.Builder(context)
                .setMessage(getString(R.string.sample_resp_online_text))
                .setPositiveButton(getString(R.string.ok_proceed)) {
                    _, _ ->
                    onSampleResponseFetched(response)
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
    }

    private fun onSampleResponseFetched(response: TextResponse) {
        Timber.i("Sample text response serverId : ${response.serverResponseId}")
        sampleResponseId = response.serverResponseId
        rewardedVideoHelper.showAd()
    }

    private fun fetchResponseById(responseId: String) {
        setLoading(true)
        // A single-value read fires the shared listener once and then detaches; either
        // onDataChange or onCancelled closes the progress dialog.
        mRef.child(responseId).addListenerForSingleValueEvent(mValueEventListener)
    }

    private fun showResponseDialog(response: TextResponse) {
        // Without a context, for example after the fragment has detached, no dialog is shown.
        context?.let {
            val builder = androidx.appcompat.app.AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.title_response))
            builder.setCancelable(true)
            val dialogLayout = View.inflate(builder.getContext(), R.layout.custom_text_resp_show_dialog, null)

            val wordCountTextView = dialogLayout.findViewById<TextView>(R.id.wordCountNoTextView)
            val timeTakenTextView = dialogLayout.findViewById<TextView>(R.id.timeValTextView)
            val respTextView = dialogLayout.findViewById<TextView>(R.id.resp_my_text_view)

            respTextView?.text = response.ansText
            respTextView?.movementMethod = ScrollingMovementMethod()
            wordCountTextView.text = response.wordCount.toString()
            // Milliseconds become whole seconds by integer division, so 45500 becomes 45.
            timeTakenTextView.text = getString(R.string.seconds_placeholder, response.timeTaken/1000)

            builder.setView(dialogLayout)
            builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ -> })
            builder.show()
        }
    }

    /**
     * Does nothing when the fragment has no activity, leaving loadingDialog unchanged.
     */
    private fun setLoading(isLoading: Boolean) {
        activity?.let {
            if(isLoading) {
                loadingDialog = SweetAlertDialog(it, SweetAlertDialog.PROGRESS_TYPE)
                loadingDialog!!.apply {
                    setTitle(getString(R.string.title_please_wait))
                    setCancelable(false)
                    show()
                }
            } else {
                // dismissWithAnimation is called only on a dialog that is showing; the reference
                // is cleared either way.
                if(loadingDialog != null && loadingDialog!!.isShowing()) loadingDialog!!.dismissWithAnimation()
                loadingDialog = null
            }
        }
    }
}
