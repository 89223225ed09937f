/*
 * Shows the writing questions for one question type by reading question IDs from a Firebase
 * Realtime Database node and listing only a slice of them, chosen from the user's seed. The
 * question type comes from the arguments set in newInstance, and it selects the database location,
 * the instruction text and the tutorial video. One ValueEventListener is attached in loadQuestions
 * and removed in onPause, and its data fills QuestionListAdaptor. The answered markers come from
 * locally stored responses and from preferences. Tapping a question first requests storage
 * permission through Dexter and opens the question screen only once permission is granted.
 */
package com.melnezo.app.fragments.writingFragments

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.WritingQuesViewActivity
import com.melnezo.app.adapters.QuestionListAdaptor
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.TextResponse
import com.melnezo.app.data.models.TextResponse_
import com.melnezo.app.fragments.SubscriptionFragment
import com.melnezo.app.interfaces.OnItemClickListeners
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.PermissionUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.calculateIndices
import com.melnezo.app.util.getItemsInRange
import com.melnezo.app.util.getTotalSectionCount
import com.melnezo.app.util.isPositionPaid
import com.karumi.dexter.Dexter
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

class WritingQuesListFragment : BaseLayoutFragment(), View.OnClickListener, OnItemClickListeners,
    PermissionUtil.PermissionUtilListener {
    private lateinit var mQuestionListAdaptor: QuestionListAdaptor
    private lateinit var mWritingQuesID: String
    /**
     * Stays null until the first snapshot arrives, or when the snapshot cannot be parsed; onResume
     * reloads only while this is null or empty.
     */
    private var questionIds: ArrayList<String>? = null
    private var questionType: Int = 0

    /**
     * Built on first use and then cached, so onCreate must have read questionType before any
     * query; otherwise the location stays fixed to the default value 0.
     */
    private val mReference by lazy(mode = LazyThreadSafetyMode.NONE) {
        FirebaseDatabase
            .getInstance()
            .getReference(QuestionType.getFirebaseLocation(QuestionType.fromValue(questionType)))
            .child("QIDs")
    }

    /**
     * Computed once and used both as the query limit and as the slice size passed to
     * calculateIndices.
     */
    private val mWritingPaperCount by lazy(mode = LazyThreadSafetyMode.NONE) {
        getTotalSectionCount("writing_free", "WRITING")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            questionType = it.getInt("questionType")
        }
    }

    override fun onResume() {
        super.onResume()
        // Once questions have loaded, resuming does not re-attach the listener, so the list keeps
        // the data from the last snapshot.
        questionIds?.also {
            if (it.isEmpty())
                loadQuestions()
        } ?: loadQuestions()

        // Refreshed on every resume so that answers saved on the question screen show as ticks
        // when the user returns.
        mQuestionListAdaptor.answeredMap = InfiniteApp.getPref().writingResponseTicks

        controller.setToolbarTitleRes(R.string.writing)
        controller.selectSection(R.id.writing_section)
    }

    override fun onPause() {
        // Detaching here stops snapshots from arriving while the fragment is paused.
        removeValueListener()
        super.onPause()
    }

    private fun removeValueListener() {
        mReference.removeEventListener(valueListener)
    }

    private fun loadQuestions() {
        showProgress()
        // With randomIndexCompatibility on, only the last mWritingPaperCount children are fetched;
        // otherwise up to the last 1000 are fetched.
        mReference
            .limitToLast(if (InfiniteApp.getPref().randomIndexCompatibility) mWritingPaperCount else 1000)
            .addValueEventListener(valueListener)
    }

    /**
     * Kept as a single field so that removeValueListener detaches the same instance that
     * loadQuestions attached.
     */
    private val valueListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // Snapshots that arrive while the view is not shown are dropped without changing
            // questionIds.
            if (!isViewShown) return
            // Null when the node is missing or cannot be read as a list of strings; that case goes
            // to showServerError instead of clearing the list.
            questionIds = dataSnapshot.getValue(object : GenericTypeIndicator<ArrayList<String>>() {})
            questionIds?.also { quesList ->
                Timber.i("writing: Getting questions with count = $mWritingPaperCount and quesListSize = ${quesList.size}")
                // The seed's writingRandomIndex, the paper count and the fetched size together
                // decide which range of IDs this user sees.
                val random = InfiniteApp.getCurrentUser().seed.run { writingRandomIndex }
                val rangePair = calculateIndices(random, mWritingPaperCount, quesList.size)

                Timber.i("writing: RangePair = $rangePair")
                Timber.i("writing: Ranged list = ${ArrayList(quesList).getItemsInRange(rangePair) }")

                Analytics.logEvent("writing: RangePair = $rangePair")

                // The list is copied before slicing so that questionIds keeps the full fetched
                // list.
                mQuestionListAdaptor.setQuestions(ArrayList(quesList).getItemsInRange(rangePair) )
                mQuestionListAdaptor.answeredMap = InfiniteApp.getPref().writingResponseTicks
                showContent()
                Timber.i(RuntimeException("writing: Writing Ques List size = ${quesList.size}"))
            } ?: run {
                Timber.e(RuntimeException("DB ERROR: onDataChange: DataHashMap returned null"))
                showServerError()
            }
        }

        override fun onCancelled(error: DatabaseError) {
            Timber.e(error.toString())
            // The error is always logged, but the error screen is shown only while the view is
            // shown.
            if (isViewShown) showNetworkError()
        }
    }

    companion object {
        fun newInstance(questionType: Int): WritingQuesListFragment {
            val fragment = WritingQuesListFragment()
            val bundle = Bundle()
            // Stored under the same key that onCreate reads back.
            bundle.putInt("questionType", questionType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Other question types keep the layout's default instruction text.
        when (QuestionType.fromValue(questionType)) {
            QuestionType.WRITING_INDEPENDENT -> requireView().findViewById<TextView>(R.id.instructionTextView).text =
                getString(R.string.writing_independent_instruction_text)
            QuestionType.WRITING_INTEGRATED -> requireView().findViewById<TextView>(R.id.instructionTextView).text =
                getString(R.string.writing_integrated_instruction_text)
            else -> {}
        }

        requireView().findViewById<LinearLayout>(R.id.watch_video).setOnClickListener(this)

        val practiceFreePaid = isPositionPaid(0)
        val tp1Paid = isPositionPaid(1)
        val tp2Paid = isPositionPaid(2)

        // The first clause already requires tp2Paid, so the row is hidden exactly when position 2
        // is paid.
        if ((practiceFreePaid && tp1Paid && tp2Paid) || tp2Paid) {
            requireView().findViewById<View>(R.id.morePapers).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.morePapers).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.morePapers).findViewById<TextView>(R.id.questionTextView).text =
                getString(R.string.more_papers)
            requireView().findViewById<View>(R.id.morePapers).setOnClickListener(this)
        }

        // Created before loadQuestions so that the listener can call setQuestions. The first
        // answered map marks stored responses, and onResume and onDataChange later replace it with
        // the preference ticks.
        mQuestionListAdaptor = QuestionListAdaptor(this, getAnsweredQuestionIds(), null)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(activity)
            adapter = mQuestionListAdaptor
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        loadQuestions()
    }

    override fun loadData() {
        // Removing the listener first keeps it from being registered twice when loading is
        // retried.
        removeValueListener()
        loadQuestions()
    }

    /**
     * Relies on mWritingQuesID, which onItemClick sets before it requests permission.
     */
    override fun onPermissionsGranted() {
        val bundle = Bundle()
        bundle.putString("Writing_Ques_ID", mWritingQuesID)
        Analytics.logEventWith("Writing_Question_Item_Clicked", bundle)
        openQuestionView()
    }

    private fun openQuestionView() {
        startActivity(Intent(activity, WritingQuesViewActivity::class.java).apply {
            putExtra("questionType", questionType)
            putExtra("questionID", mWritingQuesID)
            putExtra("fragmentTransition", "writingQuestionInfo")
        })
    }

    override fun onItemClick(position: Int, value: String) {
        // Stored in a field because the permission result arrives later through PermissionUtil,
        // which calls onPermissionsGranted on this fragment.
        mWritingQuesID = value
        val permissionUtil = PermissionUtil(this, activity)

        Dexter.withActivity(activity)
            .withPermissions(WRITE_EXTERNAL_STORAGE)
            .withListener(permissionUtil.createMultiplePermissionsListener())
            .withErrorListener { error ->
                Timber.e(RuntimeException(error.toString()), "Dexter: There was an error: $error")
            }
            .onSameThread()
            .check()
    }

    override fun onClick(v: View) {
        // Views are told apart by id, since the same listener is registered on several views.
        when (v.id) {
            R.id.watch_video -> {
                Analytics.logEvent("Writing_Watch_Tut_Video_Clicked")
                CommonUtils.openUrlFullscreen(context, getTutorialVideoUrl())
            }
            R.id.knowMoreClickableTextView -> {
                Analytics.logEvent("Writing_Know_More_Click")
                CommonUtils.openCustomTab(context, RemoteConfig.getWritingDetailUrl())
            }
            R.id.morePapers -> {
                Analytics.logEvent("Subscription_Clicked_From_List")
                openSubscription()
            }
        }
    }

    private fun openSubscription() {
        // Adds the subscription screen to the back stack so that Back returns to this list.
        navigator.replaceFragmentWithTagAddToBackStack(
            controller.getFragmentContainerId(),
            SubscriptionFragment(),
            SubscriptionFragment::class.java.simpleName,
            null,
            SubscriptionFragment::class.java.simpleName
        )
    }

    private fun getTutorialVideoUrl(): String {
        // Only the two writing types have a tutorial URL; any other type throws.
        return when (QuestionType.fromValue(questionType)) {
            QuestionType.WRITING_INDEPENDENT -> RemoteConfig.getWritingIndependentYoutubeTutorial()
            QuestionType.WRITING_INTEGRATED -> RemoteConfig.getWritingIntegratedYoutubeTutorial()
            else -> throw RuntimeException("Wrong QuestionType")
        }
    }

    /**
     * Marks each distinct questionID found among the stored TextResponse records as answered. The
     * LinkedHashMap keeps the order the query returns.
     */
    private fun getAnsweredQuestionIds(): LinkedHashMap<String, Boolean> {
        return LinkedHashMap<String, Boolean>().also {
            InfiniteApp.getBoxStore().boxFor(TextResponse::class.java).query()
                .build().property(TextResponse_.questionID).distinct().findStrings()
                .forEach { question -> it[question] = true }
        }
    }

    /**
     * The question list is laid out with the writing card layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.writing_question_card
    }

}
