/*
 * Binds a list of courses with their promo tags and starts shimmer animations on those tags
 * whenever a holder is started or attached to the window. Each row's click goes to the
 * courseClickListener passed to the constructor, so the caller decides what a click does. It
 * inflates the same layout id as CourseSpecificAdapter and differs from it in binding variable 3,
 * which is set to false here.
 */
package com.melnezo.app.adapters.course

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.objectBox.CoursePromoBoxHelper
import com.melnezo.app.interfaces.ViewHolderInterface

import io.supercharge.shimmerlayout.ShimmerLayout

/**
 * Show in list containing multiple courses
 */

class CourseShowcaseAdapter(
    private val courseClickListener: ((course: Course) -> Unit)
) : BaseDataBindingAdapter<Course>() {

    /**
     * This hook and window attachment both go through startShimmers, which casts to ViewHolder;
     * the cast holds because onCreateViewHolder creates only that type.
     */
    override fun startHolder(holder: BaseViewHolder<Course>) {
        startShimmers(holder as ViewHolder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        startShimmers(holder as ViewHolder)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {

        val inflater = LayoutInflater.from(viewGroup.context)
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(inflater, 2131558547, viewGroup, false)
        return ViewHolder(binding, courseClickListener)
    }

    /** Helpers */

    fun startShimmers(holder: ViewHolder) {

        // Calls the base startHolder directly, because calling the overridden startHolder here
        // would call startShimmers again without end.
        super.startHolder(holder)

        /** Start shimmer animation */

        val parent = holder.itemView.findViewById<LinearLayout>(R.id.ll_promo_tags)
        // Every child of ll_promo_tags must be a ShimmerLayout, or the cast throws
        // ClassCastException.
        for (i in 0 until parent.childCount) {
            val parentView = holder.itemView.findViewById<LinearLayout>(R.id.ll_promo_tags)
            val child = parentView.getChildAt(i) as ShimmerLayout
            child.startShimmerAnimation()
        }
    }

    /** View holder */

    class ViewHolder(
        private val binding: ViewDataBinding,
        val courseClickListener: ((course: Course) -> Unit)
    ) :
        BaseViewHolder<Course>(binding), ViewHolderInterface<Course> {

        override fun onBindItem(position: Int, item: Course) = bindData(position, item)

        override fun bindData(position: Int, item: Course) {

            /** Bind data */
            binding.setVariable(3, false)
            // Promos are looked up by courseId on each bind, so a recycled holder shows the promos
            // of its new course.
            binding.setVariable(5, CoursePromoBoxHelper.getPromoListForACourse(item.courseId))

            /** Listeners */
            itemView.setOnClickListener { courseClickListener.invoke(item) }
        }
    }
}
