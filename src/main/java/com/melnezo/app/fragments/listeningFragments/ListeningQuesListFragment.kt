/*
 * Lists listening question sets read from the Firebase path "Listening_Question_Sets" and opens a
 * chosen set in ListeningQuesViewActivity once storage and audio-recording permissions are
 * granted. fetchData runs a single-value query whose size comes from remote config and section
 * limits. valueListener parses the result into dataMap and hands its keys to the adaptor. The
 * adaptor calls onItemClick with a key, which selects the set from dataMap; Dexter then reports
 * through PermissionUtil, and a grant reaches onPermissionsGranted. onResume fetches again only
 * while dataMap is null or empty, and onPause calls removeEventListener on dataRef.
 */
package com.melnezo.app.fragments.listeningFragments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.ListeningQuesViewActivity
import com.melnezo.app.adapters.QuestionListAdaptor
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.ListeningQuestionSet
import com.melnezo.app.interfaces.NavActivityListener
import com.melnezo.app.interfaces.OnItemClickListeners
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.PermissionUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.getFallbackSectionLimit
import com.melnezo.app.util.getSectionLimit
import com.melnezo.app.util.isPositionPaid
import com.karumi.dexter.Dexter
import timber.log.Timber

class ListeningQuesListFragment : BaseLayoutFragment(),
    View.OnClickListener, OnItemClickListeners, PermissionUtil.PermissionUtilListener {

    /**
     * Every fetch queries this reference through limitToFirst, and removeListener detaches
     * valueListener from this same reference.
     */
    private val dataRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("Listening_Question_Sets")
    lateinit var adaptor: QuestionListAdaptor
    /**
     * selectedSetId and selectedSet are set on each item click and read after the permission
     * check, which may finish later, so they carry the choice across that asynchronous step.
     */
    private var selectedSetId: String? = null
    private var selectedSet: ListeningQuestionSet? = null
    /**
     * Keyed by set id as stored under the database path, and null until a snapshot parses to a
     * map. Its keys are the rows the adaptor shows, and onItemClick looks up the clicked id here.
     */
    var dataMap: HashMap<String, ListeningQuestionSet>? = null
    /**
     * Results are applied only while isViewShown is true. Otherwise they are just logged and
     * dropped, and the progress indicator is left as it was.
     */
    private val valueListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            Timber.i("onDataChange entered")
            Timber.i("onDataChange: dataSnapshot = %s", dataSnapshot.toString())
            if (isViewShown) {
                showContent()
                // The anonymous subclass keeps the generic type arguments, so Firebase can
                // deserialize a map of ListeningQuestionSet values rather than raw maps.
                val typeIndicator = object : GenericTypeIndicator<HashMap<String, ListeningQuestionSet>>() {

                }
                dataMap = dataSnapshot.getValue(typeIndicator)
                // showContent has already run, so on a null map the content view is visible but
                // the adaptor keeps whatever list it had before.
                if (dataMap == null) {
                    Timber.e(RuntimeException("onDataChange: DataHashMap returned null"))
                    return
                }
                // The order of rows follows the HashMap's key iteration, not the order the
                // database returned.
                adaptor.setQuestions(ArrayList<String>(dataMap!!.keys))
                Timber.d("%s", dataMap!!.size)
            } else {
                Timber.e("Fragment customVisible returned false")
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Timber.e("onCancelled %s", databaseError.message)
            if (isViewShown) {
                showNetworkError()
            } else {
                Timber.e("Fragment customVisible returned false in onCancelled with error = %s", databaseError.message)
            }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The title and the selected nav section change only when the fragment becomes visible and
        // a controller is attached.
        if (controller != null && isVisibleToUser) {
            controller!!.setToolbarTitleRes(R.string.listening_section)
            controller!!.selectSection(R.id.listening_section)
        }
    }

    override fun onResume() {
        super.onResume()
        // A map that already holds sets is kept, so returning to the fragment does not query
        // again; null or empty triggers a new fetch.
        if (dataMap != null) {
            if (dataMap!!.size == 0) {
                fetchData()
            }
        } else {
            fetchData()
        }
        // Answered marks are reloaded from preferences on every resume, so the list shows the
        // stored responses at that moment.
        val prefs = InfiniteApp.getPref()
        adaptor.answeredMap = prefs.responseTicks
    }

    override fun onPause() {
        removeListener()
        super.onPause()
    }

    private fun removeListener() {
        dataRef.removeEventListener(valueListener)
    }

    /**
     * The count passed to dataRef.limitToFirst is the free limit plus the limits of sections 0, 1 and 2. For
     * example, free 3 with section limits 2, 2 and 2 gives 9. When remote config has no
     * "listening_free" value, the fallback limit is used instead.
     */
    private fun fetchData() {
        Timber.i("listening: Before fetch Data from server")
        showProgress()
        val freeLimit: Int? = RemoteConfig.getIntegerValue("listening_free")
        // getIntegerValue can return null, and in that case the fallback for key "listening_free"
        // is used, with section index -1.
        val freeLimitFallback: Int = if (freeLimit == null) {
            getFallbackSectionLimit(-1, "listening_free")
        } else {
            freeLimit
        }
        // Without an orderBy call, limitToFirst takes the first children ordered by key, so this
        // sum sets how many sets, counted from the lowest key, reach the list.
        val itemToFetch = freeLimitFallback + getSectionLimit(0, "LISTENING") + getSectionLimit(1, "LISTENING") + getSectionLimit(2, "LISTENING")
        Timber.i("listening: itemToFetch $itemToFetch")
        Analytics.logEvent("listening: itemToFetch $itemToFetch")
        // A single-value listener fires once, with either onDataChange or onCancelled, and is not
        // called for later changes.
        dataRef.limitToFirst(itemToFetch).addListenerForSingleValueEvent(valueListener)
        Timber.i("listening: after itemToFetch %d", itemToFetch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adaptor must exist before fetchData and onResume run, because both the listener and
        // onResume write to it.
        adaptor = QuestionListAdaptor(this, InfiniteApp.getPref().responseTicks, null)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.adapter = adaptor
        recyclerView!!.addItemDecoration(DividerItemDecoration(recyclerView!!.context, DividerItemDecoration.VERTICAL))

        requireView().findViewById<RelativeLayout>(R.id.knowMoreRL).setOnClickListener(this)

        // The banner is hidden whenever position 2 is paid; the first and second flags do not
        // change the outcome of the condition.
        val isFirstPaid = isPositionPaid(0)
        val isSecondPaid = isPositionPaid(1)
        val isThirdPaid = isPositionPaid(2)
        if (isFirstPaid && isSecondPaid && isThirdPaid || isThirdPaid) {
            requireView().findViewById<View>(R.id.morePapers).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.morePapers).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.morePapers).findViewById<TextView>(R.id.questionTextView).text = getString(R.string.txt_unlock_papers)
            requireView().findViewById<View>(R.id.morePapers).setOnClickListener(this)
        }

        fetchData()
    }

    override fun loadData() {
        // Detaches valueListener from dataRef before starting a fresh query and showing progress
        // again.
        removeListener()
        fetchData()
    }

    override fun onPermissionsGranted() {
        // Reached through PermissionUtil's listener after Dexter's check; it logs the chosen set
        // id, then opens it.
        val b = Bundle()
        b.putString("Listening_Ques_ID", selectedSetId)
        Analytics.logEventWith("Listening_Ques_Item_Click", b)
        openQuestionView()
    }

    private fun openQuestionView() {
        val intent = Intent(activity, ListeningQuesViewActivity::class.java)
        intent.putExtra("questionType", QuestionType.toValue(QuestionType.INDEPENDENT))
        intent.putExtra("listening_question_set_id", selectedSetId)
        // The whole set is serialized to JSON with Gson and passed as a string extra, together
        // with its id and the INDEPENDENT question type.
        intent.putExtra("questionPackageObject", Gson().toJson(selectedSet))
        startActivity(intent)
    }

    override fun onItemClick(pos: Int, id: String) {
        selectedSetId = id
        // The id is one of the dataMap keys given to the adaptor, so the lookup returns the set
        // from the most recent fetch.
        selectedSet = dataMap!![selectedSetId!!]
        val permissionUtil = PermissionUtil(this, activity)
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            .withListener(permissionUtil.createMultiplePermissionsListener())
            .withErrorListener { error -> Timber.e(RuntimeException(error.toString()), "Dexter: There was an error: $error") }
            .onSameThread()
            .check()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.morePapers -> {
                Analytics.logEvent("Subscription_Clicked_From_List")
                openSubscriptionScreen()
            }
            R.id.knowMoreRL -> {
                Analytics.logEvent("Listening_Know_More_Click")
                CommonUtils.openCustomTab(requireContext(), RemoteConfig.getListeningDetailUrl())
            }
        }
    }

    /**
     * Calls onNavigateBack on the host activity, and only if that activity implements
     * NavActivityListener; otherwise the click does nothing.
     */
    private fun openSubscriptionScreen() {
        val intent = this.activity
        if (intent != null && intent is NavActivityListener) {
            intent.onNavigateBack()
        }
    }

    override fun getLayoutId(): Int {
        return 2131558506
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
