/*
 * Lists news entries read once from the Firebase "news" node, shown in reverse of the order the
 * snapshot lists them. onViewCreated sets up the list, shows the loading indicator, then builds
 * one ValueEventListener and starts a single-value read with it. onPause detaches that listener
 * and sets listenerPaused. onResume uses the flag to start the read again if it had not finished.
 * A feed URL passed in the arguments is opened in a custom tab when the fragment is created.
 */
package com.melnezo.app.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnezo.app.R
import com.melnezo.app.adapters.NewsHomeScreenAdapter
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.News
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.SpacesItemDecoration

import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : BaseLayoutFragment() {

    /*
        FIREBASE VARIABLES
     */
    private val mRef: DatabaseReference by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved on first access; with LazyThreadSafetyMode.NONE there is no locking, so it
        // relies on being accessed from a single thread.
        FirebaseDatabase.getInstance().getReference("news")
    }

    /*
        UI variables
     */
    private var adapter: NewsHomeScreenAdapter? = null
    private val newsList: ArrayList<News> = ArrayList()
    // The one instance that is added in onViewCreated, removed in onPause and added again in
    // onResume; it stays null until the view has been created.
    private var feedListener: ValueEventListener? = null
    // Tells onResume that the listener may have been removed before its single callback arrived.
    private var listenerPaused = false


    companion object {
        /**
         * onCreate reads this bundle, and a non-empty URL makes the fragment open that page in a
         * custom tab.
         */
        fun createArguments(feedUrl: String): Bundle {
            return Bundle().apply {
                putString("bundle_feed_url", feedUrl)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val feedUrl = it.getString("bundle_feed_url")
            // TextUtils.isEmpty treats both null and "" as empty, so neither one opens a tab.
            if (!TextUtils.isEmpty(feedUrl)) {
                CommonUtils.openCustomTab(context, feedUrl)
            }
        }
    }

    override fun onPause() {
        // Removing the listener stops a pending single-value read from delivering while the
        // fragment is paused.
        feedListener?.let { mRef.removeEventListener(it) }
        listenerPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A load that onPause stopped before it arrived starts again.
        if (listenerPaused) {
            listenerPaused = false
            // A progress view that is still visible is taken to mean that no callback has run yet,
            // so the read is started again only in that case.
            if (requireView().findViewById<LinearLayout>(R.id.progress_view).visibility == View.VISIBLE) {
                feedListener?.let { mRef.addListenerForSingleValueEvent(it) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = NewsHomeScreenAdapter(NewsHomeScreenAdapter.AdapterType.NEWS_FRAGMENT)

        val layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = recycler_view
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        recyclerView.setHasFixedSize(true)

        recyclerView.getContext()?.let {
            recyclerView.addItemDecoration(SpacesItemDecoration(it))
        }

        // Stays shown until one of the listener callbacks calls showContent.
        showProgress()

        feedListener = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                // When the fragment is hidden or detached, the error is ignored and no toast is
                // shown.
                if (!isVisible) {
                    return
                }
                showContent()
                context?.let { Toast.makeText(it, R.string.something_wrong, Toast.LENGTH_SHORT).show() }
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Snapshots arriving while isVisible is false are dropped, and the loading indicator
                // stays shown.
                if (!isVisible) {
                    return
                }

                showContent()
                // The list is cleared before it is filled so that a second delivery, after
                // onResume adds the listener again, does not duplicate entries.
                newsList.clear()

                dataSnapshot.children.forEach {
                    val news = it.getValue(News::class.java)
                    // Children that cannot be mapped to News, or that have no url, are skipped.
                    if (news?.url != null) {
                        newsList.add(news)
                    }
                }

                // Copy the list in reverse order
                val reversedList = ArrayList<News>()
                // Example: A, B, C, D becomes D, C, B, A; with no entry the range is empty and the
                // adapter gets an empty list.
                for (i in newsList.size - 1 downTo 0) {
                    reversedList.add(newsList[i])
                }
                // Set the reversed list to the adapter
                adapter!!.setNews(reversedList)
            }
        }

        // With a single-value read, Firebase calls the listener once and then drops it.
        feedListener?.let {
            mRef.addListenerForSingleValueEvent(it)
        } ?: Toast.makeText(activity as Context, R.string.something_wrong, Toast.LENGTH_SHORT).show()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun loadData() {
    }

}
