/*
 * Supplies two tabs for one course: position 0 builds a CourseContentFragment and position 1 a
 * CourseDetailFragment, both given the course id under extra_course_id, with tab titles read from
 * string resources. getCount, getItem and getPageTitle must agree on the number of pages, because
 * getItem and getPageTitle throw for any other position.
 */
package com.melnezo.app.adapters.course

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.melnezo.app.base.BaseFragment
import com.melnezo.app.fragments.courseFragments.CourseContentFragment
import com.melnezo.app.fragments.courseFragments.CourseDetailFragment

import timber.log.Timber

class ViewPagerAdapterCourse(private val context: Context, private val courseId: String, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so each
     * page's arguments are set when that page is first created.
     */
    override fun getItem(position: Int): BaseFragment {

        val fragment: BaseFragment

        when (position) {
            0 -> {
                fragment = CourseContentFragment()

                val bundle = Bundle()
                bundle.putString("extra_course_id", courseId)

                fragment.arguments = bundle
            }

            1 -> {
                fragment = CourseDetailFragment()

                val bundle = Bundle()
                bundle.putString("extra_course_id", courseId)

                fragment.arguments = bundle

                Timber.d("")
            }

            else -> throw RuntimeException("Wrong tab position!!")
        }

        return fragment
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun getPageTitle(position: Int): CharSequence {
        val title: CharSequence

        when (position) {
            0 -> title = context.getString(2131820807)
            1 -> title = context.getString(2131820787)

            else -> {
                throw RuntimeException("Wrong tab position!!")
            }
        }

        return title
    }

    /** Helpers */

    private val pageCount: Int
        get() {
            // Counts one per page, giving 2; adding a tab needs another increment here and a new
            // case in both getItem and getPageTitle.
            var count = 0

            count++ //Content fragment
            count++ //Detail fragment

            return count
        }
}
