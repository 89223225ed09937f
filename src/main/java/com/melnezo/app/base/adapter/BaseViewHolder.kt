package com.melnezo.app.base.adapter

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

/**
 * Each holder is its own LifecycleOwner, driven by the adapter's attach and detach callbacks.
 */
abstract class BaseViewHolder<M>(viewBinding: ViewDataBinding) : RecyclerView.ViewHolder(viewBinding.root),
    LifecycleOwner {

    private val binding: ViewDataBinding = viewBinding
    private val lifecycleRegistry = LifecycleRegistry(this)

    // Constructor
    init {
        lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED)
    }

    /**
     * This method is used to bind right binding item
     * @param item: Bind item
     * @return item or binding item
     */
    open fun extractModel(item: M): Any?{
        // By default the item itself goes to the layout. Override to give it a different object.
        return item
    }

    /**
     * This method is used to bind item
     * @param item: Bind item
     */
    open fun bind(position: Int, item: M) {
        // Binding variable ids 4 (item) and 7 (position)
        binding.setVariable(4, extractModel(item))
        binding.setVariable(7, position)
        binding.executePendingBindings()
        // Runs after the binding variables are set, so subclasses see this position's values.
        bindData(position, item)
    }

    /**
     * This method is used to do further work in bind method such as click listener
     * @param item: Bind item
     */
    abstract fun bindData(position: Int, item: M)

    /**
     * Called by the adapter when the view is attached to the window.
     */
    fun start() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)
    }

    fun destroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
