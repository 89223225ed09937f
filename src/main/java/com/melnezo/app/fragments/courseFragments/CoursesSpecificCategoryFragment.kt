/*
 * Lists the available courses in a vertical RecyclerView through CourseSpecificAdapter and sets a
 * fixed toolbar title on resume. The list is filled once, inside onViewCreated, from a property
 * delegated to createLazy, so loadData has nothing to do.
 */
package com.melnezo.app.fragments.courseFragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnezo.app.R
import com.melnezo.app.adapters.course.CourseSpecificAdapter
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper
import com.melnezo.app.util.createLazy

class CoursesSpecificCategoryFragment : BaseLayoutFragment() {

    private val adapter = CourseSpecificAdapter()
    private val courseListForSpecificCat by createLazy { CoursesBoxHelper.getAvailableCourses() }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        v.findViewById<RecyclerView>(R.id.rv_courses_specific).let {
            with(it) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = this@CoursesSpecificCategoryFragment.adapter
                // Requires the helper to return a non-null list, because a null result throws
                // NullPointerException here; the adapter receives a copy in a new ArrayList.
                this@CoursesSpecificCategoryFragment.adapter.updateItems(ArrayList(courseListForSpecificCat!!))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        controller.setToolbarTitle(getString(R.string.toefl_courses))
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int = 2131558496

}
