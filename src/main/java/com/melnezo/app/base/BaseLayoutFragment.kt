/*
 * Plain-inflation version of the data-binding fragment. onCreateView lets BaseFragment inflate the
 * shared state shell and wires its retry button to show progress and call loadData. It then
 * inflates getLayoutId directly into main_container. Subclasses call the four show methods, each
 * of which makes one of content, progress, network error or server error visible and hides the
 * rest.
 */
package com.melnezo.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes

import com.melnezo.app.R

abstract class BaseLayoutFragment : BaseFragment() {
    override fun getRootLayoutId(): Int = 2131558571

    /**
     * The retry button calls this after the progress panel is already showing, so the subclass
     * must switch to content or an error state when it finishes.
     */
    protected abstract fun loadData()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The retry listener is attached only when the shell inflated; the cast below, however,
        // throws if it returned null.
        val baseQuestionLayout = super.onCreateView(inflater, container, savedInstanceState)
        if (baseQuestionLayout != null) {
            baseQuestionLayout.findViewById<TextView>(R.id.retry)
                .setOnClickListener {
                    Toast.makeText(requireContext(), "Retrying", Toast.LENGTH_SHORT).show()
                    showProgress()
                    loadData()
                }
        }
        // Attaching to main_container means the subclass content follows that container's
        // visibility in the show methods.
        inflater.inflate(
            getLayoutId(),
            (baseQuestionLayout as View).findViewById<FrameLayout>(R.id.main_container),
            true
        )
        return baseQuestionLayout
    }

    /**
     * main_container is looked up on every call instead of being kept in a field, so these methods
     * work whenever requireView succeeds.
     */
    protected fun showProgress() {
        requireView().findViewById<FrameLayout>(R.id.main_container).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.GONE
    }

    protected fun showContent() {
        requireView().findViewById<FrameLayout>(R.id.main_container).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.GONE
    }

    protected fun showNetworkError() {
        requireView().findViewById<FrameLayout>(R.id.main_container).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.VISIBLE
    }

    protected fun showServerError() {
        requireView().findViewById<FrameLayout>(R.id.main_container).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
