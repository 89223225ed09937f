/*
 * Shows categories of courses, where each row is a pair of a category name and its courses, and
 * the courses sit in a nested horizontal list. Each ViewHolder owns one CourseSpecificAdapter that
 * is refilled with the row's courses on every bind, so a recycled holder keeps reusing its inner
 * adapter. Tapping the header or the see-all text posts a NavigationMessage on the default
 * EventBus from CoursesCategoryFragment to CoursesContainerActivity with the category name.
 */
package com.melnezo.app.adapters.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnezo.app.R
import com.melnezo.app.activities.course.CoursesContainerActivity
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.models.eventBus.NavigationMessage
import com.melnezo.app.fragments.courseFragments.CoursesCategoryFragment
import com.melnezo.app.interfaces.ViewHolderInterface

import org.greenrobot.eventbus.EventBus

/**
 * Contains group of courses
 */

class CoursesGroupAdapter : BaseDataBindingAdapter<Pair<String, List<Course>>>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {

        val inflater = LayoutInflater.from(viewGroup.context)
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(inflater, 2131558551, viewGroup, false)
        return ViewHolder(binding)
    }

    /** View holder */

    inner class ViewHolder(binding: ViewDataBinding) :
        BaseViewHolder<Pair<String, List<Course>>>(binding), ViewHolderInterface<Pair<String, List<Course>>> {

        /**
         * Created once per holder, not once per bind; rebinding replaces its items instead of
         * creating another adapter.
         */
        private val courseAdapter: CourseSpecificAdapter = CourseSpecificAdapter()

        override fun onBindItem(position: Int, item: Pair<String, List<Course>>) = bindData(position, item)

        override fun bindData(position: Int, item: Pair<String, List<Course>>) {

            //Bind view
            val rvHorizontal = itemView.findViewById<RecyclerView>(R.id.rv_courses_horizontal)
            // A new horizontal LinearLayoutManager is assigned on every bind, so after a rebind
            // the inner list starts from its first item instead of keeping the previous row's
            // scroll position.
            rvHorizontal.layoutManager = LinearLayoutManager(rvHorizontal.context, LinearLayoutManager.HORIZONTAL, false)
            rvHorizontal.adapter = courseAdapter
            // A new ArrayList copy is handed over, so later changes to it do not reach item.second.
            courseAdapter.updateItems(ArrayList(item.second))

            // Listeners
            itemView.findViewById<TextView>(R.id.tv_header).setOnClickListener {
                //Navigate
                postCategoryNavigation(item.first)
            }

            // The header and the see-all text lead to the same category navigation.
            itemView.findViewById<TextView>(R.id.tv_see_all).setOnClickListener {
                //Navigate
                postCategoryNavigation(item.first)
            }
        }

        /** Post category message */
        private fun postCategoryNavigation(category: String) {
            // The category name goes into the bundle under extra_course_cat with navigation code
            // 0, whereas CourseSpecificAdapter uses code 1 for a single course.
            val bus = EventBus.getDefault()

            val fragmentFrom = CoursesCategoryFragment::class.java.name
            val activityTo = CoursesContainerActivity::class.java.name

            val bundle = Bundle()
            bundle.putString("extra_course_cat", category)
            val navigationMessage = NavigationMessage(
                fragmentFrom,
                activityTo,
                0,
                bundle
            )

            bus.post(navigationMessage)
        }
    }
}
