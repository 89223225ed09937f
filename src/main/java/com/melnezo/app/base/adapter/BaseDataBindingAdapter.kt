package com.melnezo.app.base.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Positions are indexed straight into the item list, so a footer must be stored as the last
 * element of that list.
 */
abstract class BaseDataBindingAdapter<M> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<M>? = ArrayList()

    private var defaultViewType: Int = 0

    private var hasFooter: Boolean = false

    private val footerViewType: Int = 1


    protected open fun setItems(newItems: ArrayList<M>) {
        items = newItems
    }

    protected open fun getItems(): ArrayList<M>? = items

    /**
     * This method will bind item with its position
     * @param holder: ViewHolder
     * @param position: Adapter position of bind Item
     */
    open fun bindItem(holder: BaseViewHolder<M>, position: Int) {
        getItems()?.let {
            holder.bind(position, it[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        val list = getItems()
        return when {
            list != null -> {
                // Only the last position can report the footer type, and only when hasFooter is
                // set. Every other position, and a null list, reports the default type.
                if (position == list.size - 1 && hasFooter)
                    footerViewType
                else
                    defaultViewType
            }
            else -> defaultViewType
        }
    }

    /**
     * A null list counts as zero items, so nothing is bound.
     */
    override fun getItemCount(): Int = getItems()?.let { it.size } ?: 0

    fun updateItems(arrayList: ArrayList<M>) {
        setItems(arrayList)
        // The whole list is redrawn, with no per-item change animations.
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Every holder this adapter creates must be a BaseViewHolder, or this cast throws.
        startHolder(holder as BaseViewHolder<M>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        destroyHolder(holder as BaseViewHolder<M>)
    }

    /**
     * This method is called when the holder's view is attached to the window
     * @param holder: ViewHolder
     */
    open fun startHolder(holder: BaseViewHolder<M>) {
        super.onViewAttachedToWindow(holder)
        holder.start()
    }

    /**
     * This method is called when the holder's view is detached from the window
     * @param holder: ViewHolder
     */
    open fun destroyHolder(holder: BaseViewHolder<M>) {
        // DESTROYED is reached before the superclass detach runs, the reverse of startHolder,
        // which calls super first.
        holder.destroy()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindItem(holder as BaseViewHolder<M>, position)
    }

}
