/*
 * Shows the detail layout for one course, which is looked up by the ID in the fragment's arguments
 * and given to data binding through createModel; onRetry binds it again.
 */
package com.melnezo.app.fragments.courseFragments

import android.os.Bundle

import com.melnezo.app.R
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper

class CourseDetailFragment : BaseDataBindingFragment() {

    private lateinit var courseId: String
    var course: Course? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the arguments or the "extra_course_id" key are missing.
        courseId = arguments!!.getString("extra_course_id")!!
        course = CoursesBoxHelper.findCourse(courseId)
    }

    override fun onRetry() {
        showCourse()
    }

    private fun showCourse() {
        // If no course was found it stays null and nothing is bound.
        course?.let {
            bindModel(it)
        }
    }

    override fun onDestroy() {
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
        return R.layout.fragment_course_detail
    }

}
