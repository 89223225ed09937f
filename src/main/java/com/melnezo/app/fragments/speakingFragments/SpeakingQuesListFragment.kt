/*
 * Shows the speaking questions of one question type. onCreate points a Firebase Realtime Database
 * reference at the QIDs node for that type, onViewCreated sets up the list and starts a one-shot
 * read, and valueListener narrows the returned ID list to the user's range and hands it to
 * QuestionListAdaptor. Each row is marked as attempted if ObjectBox holds a stored
 * SpeakingResponse for that ID. onPause detaches the listener, and onResume fetches again if the
 * list was still loading. Tapping a row saves its ID, asks for storage and microphone permission
 * through Dexter, and on grant opens SpeakingQuesViewActivity.
 */
package com.melnezo.app.fragments.speakingFragments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.SpeakingQuesViewActivity
import com.melnezo.app.adapters.QuestionListAdaptor
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.database.SpeakingResponse
import com.melnezo.app.data.database.SpeakingResponse_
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
import com.karumi.dexter.listener.DexterError
import java.io.Serializable
import timber.log.Timber

class SpeakingQuesListFragment : BaseLayoutFragment(), View.OnClickListener,
  OnItemClickListeners, PermissionUtil.PermissionUtilListener {
  /**
   * Computed once, on first use. LazyThreadSafetyMode.NONE skips locking, so every read must come
   * from the main thread, where lifecycle calls and Firebase callbacks run.
   */
  private val speakingQuesCount: Int by lazy(LazyThreadSafetyMode.NONE) {
    getTotalSectionCount("speaking_free", "SPEAKING")
  }
  /**
   * Reads the int that newInstance stores; arguments!! throws if the fragment was built without
   * arguments.
   */
  private val questionType by lazy(LazyThreadSafetyMode.NONE) {
    QuestionType.fromValue(arguments!!.getInt("Bundle_container_type"))
  }
  private lateinit var questionIdsReference: DatabaseReference
  private lateinit var adaptor: QuestionListAdaptor
  /**
   * Set in onItemClick before the permission check and read by startQuestionActivity, so it always
   * holds the last tapped row.
   */
  private lateinit var questionId: String
  /**
   * paidA to paidC hold isPositionPaid for positions 0, 1 and 2, and are used only to decide
   * whether the upsell row is visible.
   */
  private var paidA: Boolean = false
  private var paidB: Boolean = false
  private var paidC: Boolean = false
  /**
   * Set on every onPause, whether or not the data had already arrived; onResume uses the progress
   * view to tell the two cases apart.
   */
  private var listenerPaused = false

  /**
   * A single shared instance, so onPause can remove exactly the listener that fetchQuestionIds
   * attached.
   */
  private val valueListener = object : ValueEventListener {

    override fun onCancelled(error: DatabaseError) {
      Timber.e("onCancelled: $error")
      // When isViewShown is false, the error is only logged and the screen is left unchanged.
      if (isViewShown) {
        showNetworkError()
      } else {
        Timber.e(
          "speaking: Fragment Custom is not visible in onCancelled with error = ${error.message}")
      }
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
      if (isViewShown) {
        showContent()
        // An absent node yields null, which shows the server error and ends the callback before
        // the adapter is touched.
        val quesListSize: ArrayList<String> = dataSnapshot.getValue(
          object : GenericTypeIndicator<ArrayList<String>>() {}) ?: return showServerError()
        Timber.d("speaking: Getting questions with count = $speakingQuesCount and " +
          "quesListSize = ${quesListSize.size}")
        Analytics.logEvent(
          "speaking: Getting questions with count = $speakingQuesCount and quesListSize = ${quesListSize.size}")
        val user = InfiniteApp.getCurrentUser()
        // seed!! throws if the current user has no seed; the pair that calculateIndices returns is
        // passed unchanged to getItemsInRange.
        val rangePair =
          calculateIndices(user.seed!!.speakingRandomIndex, speakingQuesCount,
            quesListSize.size)
        Timber.d("speaking: RangePair = $rangePair")
        Timber.d("speaking: Ranged list = ${quesListSize.getItemsInRange(rangePair)}")
        adaptor.setQuestions(quesListSize.getItemsInRange(rangePair))
        showContent()
        // The info card, the instructions and the tutorial link are wired only after a successful
        // load, so they stay hidden on error.
        view?.findViewById<CardView>(R.id.infoCard)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.instructionTextView)?.text = instructionText
        view
          ?.findViewById<LinearLayout>(R.id.watch_video)
          ?.setOnClickListener(this@SpeakingQuesListFragment)
      } else {
        Timber.e("speaking: Fragment Custom is not visible")
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    questionIdsReference = FirebaseDatabase.getInstance().getReference(QuestionType.getSectionName(questionType))
      .child(QuestionType.getFirebaseLocation(questionType))
      .child("QIDs")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Built before fetchQuestionIds runs, because onDataChange writes into this adapter.
    adaptor = QuestionListAdaptor(this, getAttemptedResponses())
    requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
      LinearLayoutManager(context)
    requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adaptor
    val divider: RecyclerView.ItemDecoration =
      DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
    requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(divider)
    paidA = isPositionPaid(0)
    paidB = isPositionPaid(1)
    paidC = isPositionPaid(2)
    Timber.d("PaidA $paidA paidB = $paidB paidC = $paidC")
    Analytics.logEvent("PaidA $paidA paidB = $paidB paidC = $paidC")
    // The upsell row is only shown while paid content is still locked
    if ((paidA && paidB && paidC) || paidC) {
      requireView().findViewById<View>(R.id.morePapers).visibility = View.GONE
    } else {
      requireView().findViewById<View>(R.id.morePapers).visibility = View.VISIBLE
      requireView().findViewById<View>(R.id.morePapers).findViewById<TextView>(R.id.questionTextView).text =
        getString(R.string.paid_content)
      requireView().findViewById<View>(R.id.morePapers).setOnClickListener(this)
    }
    val itemDecoration =
      DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
    itemDecoration.setDrawable(resources.getDrawable(R.drawable.divider))
    requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)
    // Called last, once the adapter and decorations exist, so a quick callback finds the list
    // ready.
    fetchQuestionIds()
  }

  /**
   * Turns the distinct questionIds of all stored responses into a map to true, kept in query
   * order; an empty store gives an empty map, so no row is marked.
   */
  private fun getAttemptedResponses(): LinkedHashMap<String, Boolean> {
    val attemptedResponse =
      InfiniteApp.getBoxStore().boxFor(SpeakingResponse::class.java).query().build()
        .property(SpeakingResponse_.questionId).distinct().findStrings()
    val map = LinkedHashMap<String, Boolean>()
    for (item in attemptedResponse) {
      map[item] = true
    }
    return map
  }

  /**
   * Fills the two numbers into the type's string resource; for example, INDEPENDENT formats
   * speaking_independent_answer_time with 15 and 45. Any other type throws.
   */
  private val instructionText: CharSequence
    get() {
      return when (questionType) {
        QuestionType.INDEPENDENT -> getString(R.string.speaking_independent_answer_time, 15, 45)
        QuestionType.INTEGRATED_A -> getString(R.string.speaking_integrated_answer_time_a, 30, 60)
        QuestionType.INTEGRATED_B -> getString(R.string.speaking_integrated_answer_time_b, 20, 60)
        else -> throw RuntimeException("Wrong question type")
      }
    }

  /**
   * limitToFirst takes children in key order; with compatibility on and speakingQuesCount at 4, at
   * most the first 4 IDs arrive, so calculateIndices sees a size of 4 or less.
   * addListenerForSingleValueEvent fires once and then detaches.
   */
  private fun fetchQuestionIds() {
    showProgress()
    val limit =
      if (InfiniteApp.getPref().randomIndexCompatibility) {
        Timber.d("RandomIndexCompatibility is on")
        speakingQuesCount
      } else {
        Timber.d("RandomIndexCompatibility is off")
        // just a large number
        1000
      }

    questionIdsReference.limitToFirst(limit).addListenerForSingleValueEvent(valueListener)
  }

  /**
   * Also called by onResume to restart a fetch that onPause interrupted.
   */
  override fun loadData() {
    fetchQuestionIds()
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.morePapers -> {
        Analytics.logEvent("Subscription_Clicked_From_List")
        openSubscription()
      }
      R.id.watch_video -> {
        Analytics.logEvent("Video_Tutorial_Clicked")
        // The tutorial link comes from RemoteConfig and depends on questionType; getVideoUrl
        // throws for a type without a tutorial.
        CommonUtils.openUrlFullscreen(context, getVideoUrl())
      }
    }
  }

  /**
   * Adds the transaction to the back stack, so Back returns to this list; the class's simple name
   * serves as both the fragment tag and the back-stack name.
   */
  private fun openSubscription() {
    navigator.replaceFragmentWithTagAddToBackStack(controller.getFragmentContainerId(), SubscriptionFragment(),
      SubscriptionFragment::class.java.simpleName, null,
      SubscriptionFragment::class.java.simpleName)
  }

  private fun getVideoUrl(): String {
    return when (questionType) {
      QuestionType.INDEPENDENT -> RemoteConfig.independentYoutubeTutorial
      QuestionType.INTEGRATED_A -> RemoteConfig.integratedAYoutubeTutorial
      QuestionType.INTEGRATED_B -> RemoteConfig.integratedBYoutubeTutorial
      else -> throw RuntimeException("Wrong question type")
    }
  }

  /**
   * The PermissionUtil listener is built with this fragment, and its onPermissionsGranted starts
   * the question screen. onSameThread delivers Dexter's callbacks on the calling thread.
   */
  override fun onItemClick(
    position: Int,
    questionID: String
  ) {
    questionId = questionID
    val permissionUtil = PermissionUtil(this, activity)
    Dexter.withActivity(activity)
      .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
      .withListener(permissionUtil.createMultiplePermissionsListener())
      .withErrorListener { error: DexterError? ->
        Timber.e(RuntimeException(error.toString()), "Dexter: There was an error: $error")
      }
      .onSameThread()
      .check()
  }

  private fun getQuestionTypeCode(type: QuestionType): Int? = QuestionType.toValue(type)

  /**
   * The progress view is still visible only if the interrupted fetch never reached showContent, so
   * a load that already finished is not repeated.
   */
  override fun onResume() {
    super.onResume()
    // A load that onPause stopped before it arrived starts again.
    if (listenerPaused) {
      listenerPaused = false
      if (requireView().findViewById<LinearLayout>(R.id.progress_view).visibility == View.VISIBLE) loadData()
    }
    // Reloads the attempted map on every resume, so answers saved in the question screen appear
    // once the user comes back.
    adaptor.answeredMap = getAttemptedResponses()
    controller.setToolbarTitleRes(QuestionType.getTitleResId(questionType))
  }

  override fun onPause() {
    // Detaches before super.onPause, so a reply that arrives late is not applied while the
    // fragment is paused.
    questionIdsReference.removeEventListener(valueListener)
    listenerPaused = true
    super.onPause()
  }

  override fun getLayoutId() = R.layout.fragment_recycler_view

  override fun onPermissionsGranted() {
    startQuestionActivity()
  }

  private fun startQuestionActivity() {
    startActivity(
      Intent(activity, SpeakingQuesViewActivity::class.java).apply {
        // SpeakingQuesViewActivity receives its input through the "questionType" code and
        // "questionID" extras.
        putExtra("questionType", getQuestionTypeCode(questionType) as Serializable)
        putExtra("questionID", questionId)
      })
  }

  companion object {
    /**
     * Stores the type under the same key that questionType reads, so instances must be created
     * here.
     */
    fun newInstance(type: Int): SpeakingQuesListFragment {
      val fragment = SpeakingQuesListFragment()
      val args = Bundle()
      args.putInt("Bundle_container_type", type)
      fragment.arguments = args
      return fragment
    }
  }
}
