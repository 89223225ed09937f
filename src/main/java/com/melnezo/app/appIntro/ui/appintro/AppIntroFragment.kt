/*
 * Renders one onboarding page chosen by the index stored in its arguments, filling the title,
 * message and center image from resources. Instances must come from newInstance, because
 * screenIndex reads the arguments with !!. Page 2 swaps the center image for a full-screen image
 * shifted upward, and page 3 also shows a large title.
 */
package com.melnezo.app.appIntro.ui.appintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melnezo.app.R
import com.melnezo.app.glide.GlideApp
import com.melnezo.app.util.createLazy
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible

class AppIntroFragment : Fragment() {

    /**
     * Read once on first access; a missing key yields 0, the first page.
     */
    val screenIndex: Int by createLazy {
        arguments!!.getInt("bundle_screen_index", 0)
    }
    private lateinit var viewModel: AppIntroViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(AppIntroViewModel::class.java)
        // TODO: Use the ViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131558452, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Indices outside 0 to 3 match no branch and leave the views untouched.
        when (screenIndex) {

            0 -> {
                showPage(2131820866, 2131820865, 2131231296)
            }

            1 -> {
                showPage(2131820804, 2131820903, 2131231295)
            }

            2 -> {
                // The center image loaded here is hidden right away by setupFullScreenImage, which
                // shows the full-screen image instead.
                showPage(2131821110, 2131821109, 0)
                setupFullScreenImage()
            }

            3 -> {
                showPage(2131820803, 2131820802, 2131231294)
                requireView().findViewById<TextView>(R.id.bigTitle).text = getString(2131820801)
                requireView().findViewById<TextView>(R.id.bigTitle).makeVisible()
            }
        }
    }

    private fun setupFullScreenImage() {
        requireView().findViewById<ImageView>(R.id.centerImageView).makeGone()
        requireView().findViewById<ImageView>(R.id.fullScreenImage).makeVisible()
        // Shifts the image up by the dimension's pixel value. context!! assumes the fragment is
        // attached, which holds during onViewCreated.
        requireView().findViewById<ImageView>(R.id.fullScreenImage).translationY = -context!!.resources.getDimension(2131165397)
        GlideApp.with(this).load(2131231297).into(requireView().findViewById<ImageView>(R.id.fullScreenImage))
    }

    private fun showPage(titleRes: Int, messageRes: Int, imageRes: Int) {
        // Each lookup goes through requireView, so this must run only after onCreateView has
        // returned a view.
        requireView().findViewById<TextView>(R.id.title).text = getString(titleRes)
        requireView().findViewById<TextView>(R.id.message).text = getString(messageRes)
        GlideApp.with(this).load(imageRes).into(requireView().findViewById<ImageView>(R.id.centerImageView))
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    companion object {
        fun newInstance(index: Int): Fragment = AppIntroFragment().apply {
            setArguments(Bundle().apply {
                // Uses the same key that screenIndex reads back.
                putInt("bundle_screen_index", index)
            })
        }
    }

}
