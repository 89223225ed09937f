/*
 * Binds a single course card with its promo tags for the horizontal rows of CoursesGroupAdapter,
 * stretching each card to the parent's width. As in CourseShowcaseAdapter, shimmer animations on
 * the promo tags start whenever a holder is started or attached to the window. A click posts a
 * NavigationMessage on the default EventBus from CoursesCategoryFragment to
 * CoursesContainerActivity carrying the course id, instead of calling back into the owner.
 */
package com.melnezo.app.adapters.course

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.melnezo.app.R
import com.melnezo.app.activities.course.CoursesContainerActivity
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.objectBox.CoursePromoBoxHelper
import com.melnezo.app.data.models.eventBus.NavigationMessage
import com.melnezo.app.fragments.courseFragments.CoursesCategoryFragment
import com.melnezo.app.interfaces.ViewHolderInterface

import io.supercharge.shimmerlayout.ShimmerLayout

import org.greenrobot.eventbus.EventBus

import android.os.Bundle

/**
 * Contains a course inside CoursesGroupAdapter
 */

class CourseSpecificAdapter : BaseDataBindingAdapter<Course>() {

    override fun startHolder(holder: BaseViewHolder<Course>) {
        startShimmers(holder as ViewHolder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        startShimmers(holder as ViewHolder)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {

        val inflater = LayoutInflater.from(viewGroup.context)
        // Passing the parent with attachToParent false makes the inflater give the root view
        // layout params generated from viewGroup, and the width change below relies on those
        // params.
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(inflater, 2131558547, viewGroup, false)
        val viewHolder = ViewHolder(binding)

        //Change width to match parent
        viewHolder.itemView.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT

        //Height to wrap content for promos
        val item = viewHolder.itemView.findViewById<ConstraintLayout>(R.id.cl_course)
        // The params object is changed in place, not reassigned, so the new height applies when
        // the view is next laid out.
        val params = item.layoutParams

        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT

        return viewHolder
    }

    /** Helpers */

    fun startShimmers(holder: ViewHolder) {

        // Uses the base startHolder so that the overriding startHolder is not entered again.
        super.startHolder(holder)

        /** Start shimmer animation */

        val parent = holder.itemView.findViewById<LinearLayout>(R.id.ll_promo_tags)
        // Each promo tag child must be a ShimmerLayout, and any other view type makes the cast
        // throw.
        for (i in 0 until parent.childCount) {
            val parentView = holder.itemView.findViewById<LinearLayout>(R.id.ll_promo_tags)
            val child = parentView.getChildAt(i) as ShimmerLayout
            child.startShimmerAnimation()
        }
    }

    /** View holder */

    class ViewHolder(private var binding: ViewDataBinding) :
        BaseViewHolder<Course>(binding), ViewHolderInterface<Course> {

        override fun onBindItem(position: Int, item: Course) = bindData(position, item)

        override fun bindData(position: Int, item: Course) {

            /** Bind data */
            binding.setVariable(3, true)
            binding.setVariable(5, CoursePromoBoxHelper.getPromoListForACourse(item.courseId))

            /** Listeners */
            itemView.setOnClickListener {
                //Navigate
                val bus = EventBus.getDefault()
                val fragmentFrom = CoursesCategoryFragment::class.java.name
                val activityTo = CoursesContainerActivity::class.java.name

                val bundle = Bundle()
                // Subscribers receive the course id under extra_course_id together with navigation
                // code 1.
                bundle.putString("extra_course_id", item.courseId)
                val navigationMessage = NavigationMessage(
                    fragmentFrom,
                    activityTo,
                    1,
                    bundle
                )

                bus.post(navigationMessage)
            }
        }
    }
}
