/*
 * Shows one instructor's profile through the base data-binding fragment, with a horizontal strip
 * of that instructor's courses. The instructor is looked up from the fragment arguments on first
 * use and handed to the base class as the binding model. Once the view exists, the course list is
 * tied to a live query so it refreshes as stored courses change. Tapping a course opens it full
 * screen.
 */
package com.melnezo.app.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnezo.app.R
import com.melnezo.app.activities.course.CourseFullScreenActivity
import com.melnezo.app.adapters.course.CourseShowcaseAdapter
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.Instructor
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper
import com.melnezo.app.data.database.objectBox.InstructorBoxHelper

class InstructorInfoFragment : BaseDataBindingFragment() {

    /**
     * Resolved on first access. A missing argument, or an id with no stored instructor, throws
     * here instead of giving null.
     */
    private val instructor: Instructor by lazy {
        val id = arguments!!.getString("bundle_instructor_id")!!
        InstructorBoxHelper.findInstructor(id)!!
    }

    override fun createModel(): Instructor {
        return instructor
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setStatusBarColor(com.melnezo.app.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The list setup calls requireView, so it must run here, after the view exists, not in
     * onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        makeCoursesRecyclerView()
    }

    private fun makeCoursesRecyclerView() {
        // A tap opens the course screen, with the course id placed in a bundle stored under its
        // own extra rather than directly on the intent.
        val adapter = CourseShowcaseAdapter {
            val intent = Intent(context!!, CourseFullScreenActivity::class.java)
            val bundle = Bundle()
            bundle.putString("extra_course_id", it.courseId)
            intent.putExtra("extra_course_bundle", bundle)
            startActivity(intent)
        }
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerView).layoutManager =
            LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerView).adapter = adapter
        // Observing with the view lifecycle stops updates once the view is destroyed, so the
        // adapter of a dead view is never fed.
        CoursesBoxHelper.getAllInstructorCoursesLiveData(instructor).observe(viewLifecycleOwner, Observer {
            adapter.updateItems(it as ArrayList<Course>)
        })
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With three items, position 0 gets only the big left gap, position 2 only the
                // large right gap, and position 1 normal gaps on both sides. A single item takes
                // the first branch only.
                val position = parent.layoutManager?.getPosition(view) ?: -1
                if (position == 0){
                    outRect.left = view.context.resources.getDimensionPixelSize(R.dimen.common_padding_big)
                }
                else if(position == parent.adapter?.itemCount?.minus(1)){
                    outRect.right = view.context.resources.getDimensionPixelSize(R.dimen.common_padding_large)
                }
                else{
                    outRect.right = view.context.resources.getDimensionPixelSize(R.dimen.common_padding)
                    outRect.left = view.context.resources.getDimensionPixelSize(R.dimen.common_padding)
                }
            }
        })
    }

    override fun onRetry() {
    }

    override fun getLayoutId(): Int {
        return com.melnezo.app.R.layout.fragment_instructor_info
    }

    override fun getBindingVariableId(): Int {
        return 4
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
