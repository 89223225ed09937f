/*
 * Lists vocabulary task sets read from the Firebase node Vocabulary_Question_Sets, ordered by
 * their difficulty child, and opens VocabularyViewActivity for a tapped set. A value listener is
 * attached in onStart and removed in onStop, so updates arrive only while the fragment is started.
 * Each snapshot rebuilds the shared tasks list and creates a fresh adapter. A switch turns the
 * daily word reminder on or off and stores the choice in the app preferences.
 */
package com.melnezo.app.fragments.vocabFragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.VocabularyViewActivity
import com.melnezo.app.adapters.VocabularyTasksAdapter
import com.melnezo.app.analytics.logEventWith
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.VocabularyTasksModel
import com.melnezo.app.interfaces.VocabTaskClickListener
import com.melnezo.app.util.createLazy
import com.melnezo.app.util.push.dailyBroadcast.DailyReminder
import timber.log.Timber
import java.util.Objects

class VocabularyListFragment : BaseLayoutFragment() {
    /**
     * Replaced with a new instance on every snapshot that arrives while the view is shown.
     */
    private var adapter: VocabularyTasksAdapter? = null

    private val databaseReference by createLazy {
        FirebaseDatabase.getInstance().getReference("Vocabulary_Question_Sets")
    }

    /**
     * Cleared and refilled from each snapshot; entries whose word count is null are left out.
     */
    private var tasks = ArrayList<VocabularyTasksModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_langauge_list
    }

    override fun loadData() {
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // The toolbar title and section are set only when the fragment becomes visible and
        // controller is not null.
        if (visible && controller != null) {
            controller.setToolbarTitleRes(R.string.revise_start_title)
            controller.selectSection(R.id.vocabulary_section)
        }
    }

    override fun onStart() {
        super.onStart()
        attachListener()

        val vocabTasksRecyclerView = requireView().findViewById<RecyclerView>(R.id.vocab_tasks_recycler_view)
        vocabTasksRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        vocabTasksRecyclerView.isNestedScrollingEnabled = false
    }

    private val valueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // Snapshots that arrive while isViewShown is false are only logged.
            // requireActivity() and requireView() below throw when the fragment is detached.
            if (isViewShown) {
                adapter = VocabularyTasksAdapter(requireActivity(), tasks,
                        object : VocabTaskClickListener {
                            override fun onTaskClick(view: View, position: Int,
                                                     vm: VocabularyTasksModel) {
                                // The components come in the order the model is built with below
                                // (set key, title, word count), and they become the intent extras.
                                val (cateId, level, wordCount) = vm
                                val bundle = Bundle()
                                bundle.putString("CAT_ID", cateId)
                                "Vocab_Card_Clicked".logEventWith(bundle)

                                val intent = Intent(context, VocabularyViewActivity::class.java)
                                intent.putExtra("extra_cat_id", cateId)
                                intent.putExtra("extra_lvl", level)
                                intent.putExtra("extra_word_count", wordCount)
                                startActivity(intent)
                            }
                        })
                showContent()
                tasks.clear()
                for (ds in dataSnapshot.children) {
                    // A child without a key gets an empty id. A missing title keeps the
                    // placeholder, and a missing wordCount keeps 0.
                    val catId = if (ds.key != null) ds.key ?: "" else ""
                    var levelName = "----"
                    var numberOfWords: Long? = 0L
                    if (ds.hasChild("title")) {
                        val nameDS = ds.child("title")
                        // A title child whose value is null throws here.
                        levelName = Objects.requireNonNull<Any>(nameDS.value).toString()
                    }
                    if (ds.hasChild("wordCount")) {
                        val wordCountDS = ds.child("wordCount")
                        // Whole-number values come back from Firebase as Long. A null value gives
                        // null, which drops the entry below.
                        numberOfWords = wordCountDS.value as Long?
                    }
                    if (numberOfWords != null) {
                        tasks.add(VocabularyTasksModel(catId, levelName, numberOfWords))
                    } else {
                        Timber.e(RuntimeException("Null word count found with levelName = $levelName"))
                    }
                    adapter?.notifyDataSetChanged()
                }
                val vocabTasksRecyclerView = requireView().findViewById<RecyclerView>(R.id.vocab_tasks_recycler_view)
                vocabTasksRecyclerView.adapter = adapter
            } else {
                Timber.e("Fragment customVisible returned false in Vocab")
            }
        }

        // The network error is shown only while the view is shown; otherwise the error message is
        // just logged.
        override fun onCancelled(databaseError: DatabaseError) {
            if (isViewShown) {
                showNetworkError()
            } else {
                Timber.e("Vocab onCancelled %s", databaseError.message)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set before isChecked is assigned. Restoring a stored value that differs
        // from the layout's state therefore fires it once, which re-applies the reminder and
        // writes back the same preference.
        requireView().findViewById<Switch>(R.id.sw_daily_word).setOnCheckedChangeListener { buttonView, isChecked ->
            this.context?.let {
                DailyReminder.setReminder(it, isChecked, DailyReminder.getDefaultOffsetMillis())
                InfiniteApp.getPref().dailyWordStatus = isChecked
            }
        }
        requireView().findViewById<Switch>(R.id.sw_daily_word).isChecked = InfiniteApp.getPref().dailyWordStatus
    }

    private fun attachListener() {
        // This progress state is replaced by showContent or showNetworkError once the listener
        // receives a snapshot or a cancel.
        showProgress()
        // Each call registers the listener again. The removal in onStop keeps only one
        // registration between a start and its stop.
        databaseReference.orderByChild("difficulty").addValueEventListener(valueEventListener)
    }

    override fun onStop() {
        super.onStop()
        // After removal no snapshot reaches the listener, so nothing touches the view while the
        // fragment is stopped.
        databaseReference.removeEventListener(valueEventListener)
    }

}
