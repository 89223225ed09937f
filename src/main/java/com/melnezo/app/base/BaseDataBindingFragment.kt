/*
 * Wraps a subclass's data-bound layout in the shared state shell named by getRootLayoutId.
 * onCreateView lets BaseFragment inflate that shell, inflates getLayoutId into main_container
 * through DataBindingUtil and wires the retry button. Once the view exists, createModel supplies a
 * value, and bindModel pushes it into the binding under getBindingVariableId. Each show method
 * then makes one panel visible and hides the other three: content, progress, network error or
 * server error.
 */
package com.melnezo.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import butterknife.BindView

import com.melnezo.app.R

/**
 * Puts the getLayoutId() content inside a shared shell with content, progress, network and
 * server-error views. The model of type V is bound to bindingVariableId.
 */
abstract class BaseDataBindingFragment : BaseFragment() {
    @BindView(R.id.server_error_view)
    lateinit var mServerErrorView: LinearLayout
    abstract fun getBindingVariableId(): Int

    /**
     * Returning null skips the initial bind, and bindModel can still be called later.
     */
    abstract fun createModel(): Any?

    protected lateinit var binding: ViewDataBinding

    /**
     * Root of the subclass layout, taken from the binding in onCreateView.
     */
    private var bindingRoot: View? = null
    private var model: Any? = null
    private lateinit var mainContainer: FrameLayout

    /**
     * BaseFragment inflates this shell, which must contain main_container, retry and the three
     * state panels looked up below.
     */
    override fun getRootLayoutId(): Int = 2131558571

    protected abstract fun onRetry()
    /**
     * Retry shows the progress panel before calling onRetry, so the subclass only needs to call
     * showContent or an error method when its reload finishes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            mainContainer = view.findViewById(R.id.main_container)

            view.findViewById<TextView>(R.id.retry).setOnClickListener {
                Toast.makeText(requireContext(), getString(2131821033), Toast.LENGTH_SHORT).show()
                showProgress()
                onRetry()
            }
        }
        // Attaching to main_container puts the subclass layout inside the container, so hiding the
        // container hides all of the content.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), mainContainer, true)
        bindingRoot = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model = createModel()
        model?.let {
            bindModel(it)
        }
    }

    /**
     * executePendingBindings applies the value at once instead of on the next frame, so the views
     * reflect it before this method returns.
     */
    protected fun bindModel(v: Any?) {
        binding.setVariable(getBindingVariableId(), v)
        binding.executePendingBindings()
    }

    /**
     * Panels are looked up through requireView, so calling any show method before onCreateView
     * returns or after onDestroyView throws IllegalStateException.
     */
    protected fun showProgress() {
        mainContainer.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.GONE
    }

    protected fun showContent() {
        mainContainer.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.GONE
    }

    protected fun showNetworkError() {
        mainContainer.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.VISIBLE
    }

    protected fun showServerError() {
        mainContainer.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.server_error_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.progress_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.network_view).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
