/*
 * Lists a course's contents as header and item rows, where each item shows whether it is the
 * selected content and shows progress values looked up from ObjectBox helpers. getItemViewType
 * turns each row's TypedItem item type into a view type, and onCreateViewHolder turns that view
 * type back into the matching holder, so both must use the same numbering. setContent moves the
 * selection and refreshes the old and new rows, whose ViewHolder compares its content id with
 * selectedContent on bind. A click logs an analytics event and posts a NavigationMessage with the
 * content on the default EventBus.
 */
package com.melnezo.app.adapters.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.objectBox.CourseContentProgressBoxHelper
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper
import com.melnezo.app.data.models.TypedItem
import com.melnezo.app.data.models.eventBus.NavigationMessage

import kotlin.Pair

import org.greenrobot.eventbus.EventBus

class CourseContentAdapter : BaseDataBindingAdapter<Pair<Int, TypedItem<CourseContent>>>() {

    /**
     * Read by every ViewHolder through the inner class and null until setContent is first called;
     * rows are marked selected by comparing contentId with it.
     */
    private var selectedContent: CourseContent? = null

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): BaseViewHolder<Pair<Int, TypedItem<CourseContent>>> {

        val viewHolder: BaseViewHolder<Pair<Int, TypedItem<CourseContent>>>
        val inflater = LayoutInflater.from(viewGroup.context)

        // Only 0 and 1 are accepted, matching what getItemViewType returns; any other view type
        // throws.
        when (i) {
            0 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    2131558550,
                    viewGroup,
                    false
                )
                viewHolder = HeaderViewHolder(binding)
            }
            1 -> {
                val binding =
                    DataBindingUtil.inflate<ViewDataBinding>(inflater, 2131558549, viewGroup, false)
                viewHolder = ViewHolder(binding)
            }
            else -> throw RuntimeException("Wrong itemType passed")
        }

        return viewHolder
    }

    override fun getItemViewType(i: Int): Int {
        // The Int half of the pair plays no part here; only the TypedItem item type decides the
        // row kind, and the when has no else, so every ItemType value must be listed.
        return when (getItems()!![i].second.itemType) {
            TypedItem.ItemType.HEADER -> 0
            TypedItem.ItemType.ITEM -> 1
        }
    }

    class HeaderViewHolder(binding: ViewDataBinding) :
        BaseViewHolder<Pair<Int, TypedItem<CourseContent>>>(binding) {

        /**
         * Header rows bind nothing from the item and show their layout as inflated.
         */
        override fun bindData(position: Int, item: Pair<Int, TypedItem<CourseContent>>) {

        }
    }

    fun setContent(content: CourseContent) {

        // The old position must be found before selectedContent changes, otherwise both lookups
        // would find the new row and the previously selected row would keep its highlight.
        val currentPos = findContentPosition(selectedContent)
        selectedContent = content

        val newPos = findContentPosition(selectedContent)
        notifyItemChanged(currentPos)
        // Both rows rebind, so ViewHolder.bindData recomputes the selected flag for each; when old
        // and new are the same row it is simply notified twice.
        notifyItemChanged(newPos)
    }

    /**
     * Returns the index of the first row whose model's contentId equals the given one, 0 when the
     * adapter has no list, and -1 when nothing matches. A null content compares as a null id, so
     * it matches the first row that has no model or no contentId.
     */
    private fun findContentPosition(content: CourseContent?): Int {

        // Without any items the first position is used
        val list = getItems() ?: return 0

        list.forEachIndexed { index, item ->
            val model = item.second.model
            if (model?.contentId == content?.contentId) {
                return index
            }
        }

        return -1
    }

    inner class ViewHolder(private val binding: ViewDataBinding) :
        BaseViewHolder<Pair<Int, TypedItem<CourseContent>>>(binding) {

        override fun bindData(position: Int, item: Pair<Int, TypedItem<CourseContent>>) {

            // Binding variable 2 gets true only for the row whose contentId equals the selected
            // content's.
            binding.setVariable(2, selectedContent?.contentId == item.second.model?.contentId)

            // The course is reached through the content's module, and a null anywhere in that
            // chain makes the !! below throw, so every item row needs a model linked to a course.
            val course = item.second.model?.coursesModule?.target?.course?.target
            bindCourseProgress(course!!)
            bindContentProgress(item.second.model!!)

            binding.root.setOnClickListener {

                val bundle = Bundle()
                // The course title goes into the event bundle under Course_name, and course cannot
                // be null here because the !! above already checked it.
                bundle.putString("Course_name", course?.title)
                Analytics.logEventWith("Course_Content_Item_Clicked", bundle)

                postContentNavigation(item.second.model!!)
            }
        }

        private fun bindContentProgress(content: CourseContent) {
            val contentProgress = CourseContentProgressBoxHelper.findContentProgress(content.contentId)
            binding.setVariable(9, contentProgress)
        }

        private fun bindCourseProgress(course: Course) {
            val courseProgress = CourseProgressBoxHelper.findCourseProgress(course.courseId)
            binding.setVariable(1, courseProgress)
        }

        /** Post messages */

        private fun postContentNavigation(content: CourseContent) {
            // The message carries empty sender and target names, the code 101 and the content
            // serialized under bundle_course_content, and it reaches every subscriber to
            // NavigationMessage on the default bus.
            val bus = EventBus.getDefault()

            val bundle = Bundle()
            bundle.putSerializable("bundle_course_content", content)
            val navigationMessage = NavigationMessage(
                "",
                "",
                101,
                bundle
            )

            bus.post(navigationMessage)
        }
    }
}
