/*
 * Hosts one fragment full-screen, picked by an integer id carried in the launching Intent. start()
 * turns a FragmentTag into that id and puts it, with an optional argument Bundle, into Intent
 * extras. setupViews binds the layout, reads the extras back, maps the id to a tag and then to a
 * new fragment, and places it in the container without a back stack entry. The binding must be set
 * in setupViews before containerId or showFragment are used.
 */
package com.melnezo.app.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.melnezo.app.R
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.base.IFragmentController
import com.melnezo.app.databinding.ActivityFullScreenContainerBinding
import com.melnezo.app.fragments.InstructorInfoFragment
import com.melnezo.app.interfaces.NavActivityListener

class ContainerFullScreenActivity : BaseActivity(),  IFragmentController, NavActivityListener {

    @get:LayoutRes
    override val layoutResId: Int = R.layout.activity_full_screen_container
    /**
     * Dereferences mBinding with !!, so reading this before setupViews has bound the root view
     * throws.
     */
    override val containerId: Int
        get() = mBinding!!.container.id

    private var mBinding: ActivityFullScreenContainerBinding? = null

    enum class FragmentTag {
        INSTRUCTOR_INFO;

        companion object {
            /**
             * Inverse of toId, for example 1 gives INSTRUCTOR_INFO; any id with no tag, including
             * 0, throws RuntimeException.
             */
            fun fromId(id: Int): FragmentTag {
                return when (id) {
                    1 -> INSTRUCTOR_INFO
                    else -> throw RuntimeException("Wrong FragmentTag Value :$id")
                }
            }

            fun toId(name: FragmentTag): Int {
                return when (name) {
                    INSTRUCTOR_INFO -> 1
                }
            }

            fun createFragment(name: FragmentTag): Fragment {
                return when (name) {
                    INSTRUCTOR_INFO -> InstructorInfoFragment()
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        mBinding = DataBindingUtil.bind<ActivityFullScreenContainerBinding>(rootView)

        val args = intent.getBundleExtra("bundle_fragment_argument")
        val fragmentTag = intent.getIntExtra("bundle_fragment", 0)

        // The extra defaults to 0 when absent; no tag maps to 0, so 0 means no fragment was
        // requested and the activity closes.
        if (fragmentTag != 0) {
            val tag = FragmentTag.fromId(fragmentTag)
            showFragment(FragmentTag.createFragment(tag), args, false)
        } else {
            finish()
        }
    }

    /**
     * With isAddToBackStack false, the fragment is tagged by its class simple name; the back-stack
     * path passes a null tag.
     */
    private fun showFragment(fragment: Fragment, args: Bundle?, isAddToBackStack: Boolean) {
        if (isAddToBackStack) {
            navigator.replaceFragmentAddToBackStack(mBinding!!.container.id, fragment, args, null)
        } else {
            navigator.replaceFragmentWithTag(mBinding!!.container.id, fragment, fragment.javaClass.simpleName, args)
        }
    }

    /**
     * Going back opens ContainerActivity on the subscription screen.
     */
    override fun onNavigateBack() {
        ContainerActivity.launch(this, ContainerActivity.FragmentTag.SUBSCRIPTION_FRAGMENT)

    }

    fun onItemSelected(notificationId: Int) {

    }


    companion object {
        /**
         * Writes the same two extra keys that setupViews reads; args may be null.
         */
        fun start(context: Context, fragment: FragmentTag, args: Bundle?) {
            val starter = Intent(context, ContainerFullScreenActivity::class.java)
            starter.putExtra("bundle_fragment", FragmentTag.toId(fragment))
            starter.putExtra("bundle_fragment_argument", args)
            context.startActivity(starter)
        }
    }

}
