/*
 * Lists reading question sets read once from the Firebase node Reading_Question_Sets, and opens
 * the chosen set in ReadingQuesViewActivity once storage and audio permissions are granted.
 * fetchReadingSets limits the read to a count built from remote config and section limits, then
 * attaches valueListener for one delivery. onDataChange parses each child into questionSetMap and
 * gives the keys to QuestionListAdaptor as rows. A row tap stores the matching set in
 * readingQuestionSet and starts the Dexter permission check, whose success reaches
 * onPermissionsGranted. onPause detaches the listener, and onResume reloads if the progress view
 * is still up.
 */
package com.melnezo.app.fragments.readingFragments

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
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.ReadingQuesViewActivity
import com.melnezo.app.adapters.QuestionListAdaptor
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.database.SpeakingResponse
import com.melnezo.app.data.database.SpeakingResponse_
import com.melnezo.app.data.models.ReadingQuestionSet
import com.melnezo.app.interfaces.NavActivityListener
import com.melnezo.app.interfaces.OnItemClickListeners
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.getFallbackSectionLimit
import com.melnezo.app.util.getSectionLimit
import com.melnezo.app.util.isPositionPaid
import com.melnezo.app.util.PermissionUtil
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener

import timber.log.Timber

/**
 * One instance handles view clicks, adaptor item clicks and PermissionUtil results, so all three
 * flows share the fields below.
 */
class ReadingQuesListFragment : BaseLayoutFragment(), View.OnClickListener,
        OnItemClickListeners, PermissionUtil.PermissionUtilListener {
    /**
     * Assigned in onItemClick; openReadingActivity reads it, so a tap must precede it or the
     * lateinit access throws.
     */
    private lateinit var questionId: String
    private lateinit var readingRef: DatabaseReference
    private lateinit var adaptor: QuestionListAdaptor

    private lateinit var readingQuestionSet: ReadingQuestionSet
    /**
     * Null until the first onDataChange; each load builds a new map keyed by snapshot key, so keys
     * from an earlier load do not linger.
     */
    private var questionSetMap: HashMap<String, ReadingQuestionSet>? = null
    /**
     * The three flags are isPositionPaid results for positions 0, 1 and 2, taken once in
     * onViewCreated.
     */
    private var hasPaperOne: Boolean = false
    private var hasPaperTwo: Boolean = false
    private var hasPaperThree: Boolean = false
    /**
     * Set by onPause and cleared by onResume; it marks that the listener was detached, so a load
     * in flight may need restarting.
     */
    private var listenerPaused = false

    /**
     * Only attached through addListenerForSingleValueEvent, so each fetch delivers at most one
     * onDataChange or onCancelled.
     */
    private val valueListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            Timber.i("onDataChange: $dataSnapshot")
            // When the fragment is not shown, the whole result is dropped with only a log line,
            // and no view or map is touched.
            if (isViewShown) {
                showContent()

                questionSetMap = hashMapOf()
                for (snapShot in dataSnapshot.children) {
                    val gson = Gson()
                    fun fromJson(gson: Gson, json: String?): ReadingQuestionSet? = try {
                        gson.fromJson<ReadingQuestionSet>(json,
                                object : TypeToken<ReadingQuestionSet>() {}.type)
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                        null
                    }
                    // The child's value is turned into text through string templating and handed
                    // to Gson; text that does not parse gives null, and that child is logged and
                    // left out of the map.
                    val questionSet: ReadingQuestionSet? = fromJson(gson, "${snapShot.value}")
                    if (questionSet != null) {
                        // A parsed set is stored only under a non-null key; a null key is logged
                        // and the set is skipped.
                        snapShot.key?.let {
                            questionSetMap?.put(it, questionSet)
                        }
                        if (snapShot.key == null) {
                            Timber.e(RuntimeException("DB ERROR: Key is null in reading mHashMap = $questionSetMap"))
                        }
                    } else {
                        Timber.e(RuntimeException("DB ERROR: ReadingQuestionSet is null in reading, mHashMap = $questionSetMap," +
                                " dataSnapShot = $dataSnapshot"))
                    }
                }

                // Rows follow the HashMap's iteration order, not database order; an empty snapshot
                // gives an empty list with content still shown.
                questionSetMap?.let { hashMap ->
                    adaptor.setQuestions(ArrayList(hashMap.keys))
                    showContent()
                    view?.findViewById<CardView>(R.id.infoCard)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.clickToKnowTextView).setOnClickListener(this@ReadingQuesListFragment)
                } ?: showServerError()
            } else {
                Timber.e("Fragment Custom is not visible")
            }
        }

        // A cancelled read shows the network error only while the fragment is shown.
        override fun onCancelled(databaseError: DatabaseError) {
            Timber.e("onCancelled: $databaseError")
            if (isViewShown)
                showNetworkError()
            else
                Timber.e("Fragment Custom is not visible in onCancelled with error = ${databaseError.message}")
        }
    }

    /**
     * Reached through PermissionUtil after the permissions pass; it opens the set picked in the
     * last onItemClick.
     */
    override fun onPermissionsGranted() {
        openReadingActivity()
    }

    private fun openReadingActivity() {
        val intent = Intent(activity, ReadingQuesViewActivity::class.java)
        intent.putExtra("readingQuestionSetId", questionId)
        val gson = Gson()
        // Sent as Gson JSON under "questionPackageObject", the same key name
        // ReadingQuesIntroFragment parses from its arguments.
        intent.putExtra("questionPackageObject", gson.toJson(readingQuestionSet))
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reading_question_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readingRef = FirebaseDatabase.getInstance().getReference("Reading_Question_Sets")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // answeredMap starts from the stored responseTicks, and onResume assigns it again each
        // time the fragment resumes.
        adaptor = QuestionListAdaptor(this, InfiniteApp.getPref().responseTicks)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each of these lookups resolves the same recycler_view.
        val questionsRecyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view)
        questionsRecyclerView.adapter = adaptor
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        hasPaperOne = isPositionPaid(0)
        hasPaperTwo = isPositionPaid(1)
        hasPaperThree = isPositionPaid(2)

        // The condition is true whenever hasPaperThree is, so the banner hides exactly when
        // position 2 is paid; paid 0 and 1 but not 2 still shows it.
        if (hasPaperOne && hasPaperTwo && hasPaperThree || hasPaperThree) {
            requireView().findViewById<View>(R.id.morePapers).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.morePapers).visibility = View.VISIBLE
            val morePapers = requireView().findViewById<View>(R.id.morePapers)
            val questionTextView = morePapers.findViewById<TextView>(R.id.questionTextView)
            questionTextView.text = getString(R.string.more_paper)
            // Taps on the banner reach onClick's morePapers branch.
            requireView().findViewById<View>(R.id.morePapers).setOnClickListener(this)
        }

        requireView().findViewById<View>(R.id.help_video_button).setOnClickListener(this)
        fetchReadingSets()
    }

    private fun getAttemptedResponses(): LinkedHashMap<String, Boolean> {
        // Asks ObjectBox for the distinct questionId strings stored in SpeakingResponse.
        val attemptedResponse = InfiniteApp.getBoxStore()
                .boxFor(SpeakingResponse::class.java)
                .query()
                .build()
                .property(SpeakingResponse_.questionId).distinct()
                .findStrings()

        val attemptMap = LinkedHashMap<String, Boolean>()

        // Each distinct ID maps to true, and LinkedHashMap keeps the query's order.
        for (response in attemptedResponse) {
            attemptMap[response] = true
        }

        return attemptMap
    }

    private fun fetchReadingSets() {
        showProgress()
        val itemToFetch: Int
        val readingFree = RemoteConfig.getIntegerValue("reading_free")
        // The fetch size is the free count plus the READING limits for sections 0 to 2; for
        // example, reading_free 3 and limits 2, 2 and 2 read 9 children. A null remote value falls
        // back to getFallbackSectionLimit(-1, "reading_free").
        itemToFetch = (readingFree ?: getFallbackSectionLimit(-1, "reading_free")) +
                getSectionLimit(0, "READING") +
                getSectionLimit(1, "READING") +
                getSectionLimit(2, "READING")

        Timber.i("reading: itemToFetch = $itemToFetch")
        val message = "reading: itemToFetch = $itemToFetch"
        Analytics.logEvent(message)
        // limitToFirst with no orderBy takes the first children by key.
        readingRef.limitToFirst(itemToFetch).addListenerForSingleValueEvent(valueListener)
    }

    override fun loadData() {
        // Runs a new fetch; onResume uses this to restart a load that onPause cut off.
        fetchReadingSets()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.morePapers -> {
                Analytics.logEvent("Subscription_Clicked_From_List")
                openSubscription()
            }
            R.id.clickToKnowTextView -> {
                Analytics.logEvent("Reading_Home_Info_Clicked")
                val url = RemoteConfig.getReadingDetailUrl()
                CommonUtils.openCustomTab(context, url)
            }
            R.id.help_video_button -> {
                Analytics.logEvent("Video_Tutorial_Clicked")
                CommonUtils.openUrlFullscreen(context, getTutorialUrl())
            }
        }
    }

    /**
     * Subscription is reached by navigating back in the host, which must implement
     * NavActivityListener or the cast throws.
     */
    private fun openSubscription() {
        (activity as NavActivityListener).onNavigateBack()
    }

    private fun getTutorialUrl(): String {
        return RemoteConfig.integratedBYoutubeTutorial
    }

    /**
     * The lookup uses only questionID, the key the adaptor got from questionSetMap.
     */
    override fun onItemClick(position: Int, questionID: String) {
        questionSetMap?.let { hashMap ->
            questionId = questionID
            val mReadingQuestionSet: ReadingQuestionSet? = hashMap[questionId]
            // A key missing from the map shows the server error and returns before any permission
            // request.
            if (mReadingQuestionSet != null) {
                readingQuestionSet = mReadingQuestionSet
            } else {
                Timber.e(RuntimeException("Got null mReadingQuestionSet in reading section mQuesId = $questionId," +
                        " mReadingQuestionSet = $readingQuestionSet, mHashMap = $questionSetMap"))
                showServerError()
                return
            }
            // PermissionUtil gets this fragment as its listener, so a granted result comes back
            // through onPermissionsGranted.
            val permissionUtil = PermissionUtil(this, activity)
            Dexter.withActivity(activity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)
                    .withListener(permissionUtil.createMultiplePermissionsListener())
                    .withErrorListener(object : PermissionRequestErrorListener {
                        // Dexter request errors are only logged; no error view is shown for them.
                        override fun onError(error: DexterError) {
                            Timber.e(RuntimeException(error.toString()), "Dexter: There was an error: $error")
                        }
                    })
                    .onSameThread()
                    .check()
        } ?: run {
            // A tap before any data has loaded lands here and shows the server error.
            Timber.e("Got null mHashMap in Reading section mHashMap = $questionSetMap")
            showServerError()
        }
    }

    override fun onResume() {
        super.onResume()
        // A load that onPause stopped before it arrived starts again.
        if (listenerPaused) {
            listenerPaused = false
            // A visible progress view is taken as a load that never finished, so it is fetched
            // again; an already shown list is left alone.
            if (requireView().findViewById<LinearLayout>(R.id.progress_view).visibility == View.VISIBLE) loadData()
        }
        // The adaptor gets the stored ticks again, so answers recorded while the fragment was
        // paused show on resume.
        adaptor.answeredMap = InfiniteApp.getPref().responseTicks
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // The controller can be null, so the title and nav item are set only when it exists and the
        // fragment becomes visible.
        if (controller != null && visible) {
            // The !! holds only because the null check above sees the same controller.
            controller!!.setToolbarTitleRes(R.string.reading_section)
            controller!!.selectSection(R.id.reading_section)
        }
    }

    override fun onPause() {
        // Detaching before super.onPause keeps a pending single read from reaching onDataChange
        // while paused.
        readingRef.removeEventListener(valueListener)
        listenerPaused = true

        super.onPause()
    }
}
