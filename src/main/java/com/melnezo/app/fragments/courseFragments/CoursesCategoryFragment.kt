/*
 * Shows available courses grouped by category in a vertical list. loadGroupedCourses reads the
 * course helper, groups the courses by courseCategory into category-to-courses pairs, hands a copy
 * to CoursesGroupAdapter and switches to the content state. It runs from onActivityCreated and
 * from loadData, while onViewCreated attaches the same adapter to the RecyclerView.
 */
package com.melnezo.app.fragments.courseFragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnezo.app.R
import com.melnezo.app.adapters.course.CoursesGroupAdapter
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper

class CoursesCategoryFragment : BaseLayoutFragment() {

    private var groupedCourses: List<Pair<String, List<Course>>>? = null
    private val adapter = CoursesGroupAdapter()

    override fun loadData() = loadGroupedCourses()

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        v.findViewById<RecyclerView>(R.id.rv_grouped_courses).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@CoursesCategoryFragment.adapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadGroupedCourses()
    }

    private fun loadGroupedCourses() {
        // groupBy keeps the order in which categories first appear, so courses in categories A, B,
        // A become [(A, [first, third]), (B, [second])]. A null helper result leaves this null,
        // and the adapter then gets an empty list while content is still shown.
        groupedCourses = CoursesBoxHelper.getAvailableCourses()?.groupBy {
            it.courseCategory
        }?.map { (id, courses) ->
            id to courses
        }

        adapter.updateItems(ArrayList(groupedCourses ?: emptyList()))

        showContent()
    }

    override fun getLayoutId(): Int = R.layout.fragment_course

    override fun onResume() {
        super.onResume()
        controller.setToolbarTitleRes(R.string.all_courses)
    }
}
