/*
 * Shows the modules of one course and their content items as one flat list, with a header row for
 * each module. The course is looked up by the ID in the arguments and handed to data binding
 * through createModel and bindModel. A DownloadTracker listener redraws the rows whenever
 * downloads change. An EventBus message with op code 102 passes the content that is currently
 * playing to the adapter. setupContent registers with EventBus and onDestroy undoes both
 * registrations.
 */
package com.melnezo.app.fragments.courseFragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnezo.app.R
import com.melnezo.app.adapters.course.CourseContentAdapter
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper
import com.melnezo.app.data.models.TypedItem
import com.melnezo.app.data.models.eventBus.NavigationMessage
import com.melnezo.app.util.createLazy
import com.melnezo.app.util.videoPlayer.ExoHelper
import com.melnezo.app.util.videoPlayer.download.DownloadTracker

import kotlinx.android.synthetic.main.coursecontent_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class CourseContentFragment : BaseDataBindingFragment() {

    private lateinit var courseId: String
    var course: Course? = null

    private val recyclerAdapter by createLazy { CourseContentAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws a NullPointerException if the arguments or the "extra_course_id" key are missing.
        courseId = arguments!!.getString("extra_course_id")!!
        // Stays null if no course matches; setupContent then binds nothing and the list stays
        // empty.
        course = CoursesBoxHelper.findCourse(courseId)

    }

    override fun onRetry() {
        setupContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialise recycler view
        val recyclerView: RecyclerView = rv_course_content
        val llManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = llManager
        recyclerView.adapter = recyclerAdapter

        setupContent()

        // The same instance is removed in onDestroy.
        ExoHelper.getDownloadTracker().addListener(downloadListener)
    }

    private fun setupContent() {
        course?.let {
            bindModel(it)

            // The adapter receives a new copy of the built list.
            recyclerAdapter.updateItems(ArrayList(buildContentItems()))
        }
        // The guard is needed because onRetry runs setupContent again, and EventBus throws when
        // the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Headers are paired with -1, and item numbers restart at 1 in each module; for example, M1
     * with c1 and c2, then M2 with c3, gives (-1,M1),(1,c1),(2,c2),(-1,M2),(1,c3).
     */
    private fun buildContentItems(): ArrayList<Pair<Int, TypedItem<CourseContent>>> {
        return course?.let { course ->
            val allItems = arrayListOf<Pair<Int, TypedItem<CourseContent>>>()

            course.modules.forEach { module ->
                // add header
                allItems += Pair(-1, TypedItem<CourseContent>(TypedItem.ItemType.HEADER, header = module.title))
                // add all course content items of this module
                var idx = 1
                module.courseContents.forEach { content ->
                    allItems += Pair(idx, TypedItem<CourseContent>(TypedItem.ItemType.ITEM, model = content))
                    idx++
                }
            }

            // Because let is inline, this returns from buildContentItems itself; the elvis branch
            // covers a null course.
            return allItems
        } ?: ArrayList()
    }

    /**
     * Kept in a field so the same instance registered in the view setup can be removed in onDestroy().
     */
    private val downloadListener = object : DownloadTracker.Listener {
        override fun onDownloadsChanged() {
            // The callback does not say which download changed, so every row is redrawn.
            recyclerAdapter.notifyDataSetChanged()
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        ExoHelper.getDownloadTracker().removeListener(downloadListener)

        super.onDestroy()
    }

    override fun getBindingVariableId(): Int {
        // data binding variable id of the model
        return 4
    }

    override fun createModel(): Any? {
        return course
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_lectures
    }

    /**
     * MAIN thread mode makes the adapter update run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: NavigationMessage) {
        if (message.opCode == 102) {
            // Because the cast is nullable, a missing entry gives null and leaves the adapter
            // unchanged; a value of another type would still throw ClassCastException.
            val content = message.bundle.getSerializable("bundle_course_content") as CourseContent?
            Timber.i("Currenty playing content recieved ${content?.contentId}")

            content?.let {
                recyclerAdapter.setContent(it)
            }
        }
    }

}
