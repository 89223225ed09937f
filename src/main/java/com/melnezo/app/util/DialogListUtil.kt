/*
 * Shows a cancelable dialog listing items in a three-column grid and reports the tapped item to a
 * listener. showDialog creates the AlertDialog first, because the adapter keeps it, then inflates
 * the dialog view, wires its RecyclerView and attaches the view before showing. Rows are inflated
 * from the caller's layout through data binding. A row click calls the listener with the position
 * and item, then dismisses the dialog.
 */
package com.melnezo.app.util

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder

object DialogListUtil {
    fun <M> showDialog(
        context: Context, layoutId: Int, title: String,
        list: ArrayList<M>, listener: DialogListClickListener<M>
    ) {

        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(2131820988, DialogInterface.OnClickListener { _, _ -> })
            .create()

        // Created on first access when it is assigned to the RecyclerView below; it needs the
        // dialog built above so that a row click can dismiss it.
        val mRecyclerAdapter by lazy(LazyThreadSafetyMode.NONE) {
            RecyclerAdapterList(list, layoutId, listener, dialog)
        }

        // The inflated view must contain a RecyclerView with id recyclerView, since the next line
        // looks it up.
        val viewDialog = View.inflate(context, 2131558481, null)
        val mRecyclerView: RecyclerView = viewDialog.findViewById(R.id.recyclerView)

        val gridLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = mRecyclerAdapter
        mRecyclerView.itemAnimator = DefaultItemAnimator()

        dialog.setView(viewDialog)
        dialog.show()
    }

    class RecyclerAdapterList<M> constructor(
        private var listItems: ArrayList<M>,
        private val layoutId: Int,
        private val clickListener: DialogListClickListener<M>?,
        private val dialog: AlertDialog
    ) : BaseDataBindingAdapter<M>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createBindingViewHolder(parent, viewType)
        }

        override fun setItems(items: ArrayList<M>) {
            this.listItems = items
        }

        override fun getItems(): ArrayList<M> {
            return this.listItems
        }

        /**
         * viewType is ignored, so every row uses the same caller layout; attachToParent is false
         * so that RecyclerView can add the row itself.
         */
        fun createBindingViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding: ViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                layoutId, parent, false
            )
            return ViewHolder(binding)
        }


        inner class ViewHolder(viewBinding: ViewDataBinding) :
            BaseViewHolder<M>(viewBinding) {
            private val viewBinding: ViewDataBinding = viewBinding

            /**
             * Each item layout must contain a Button with id quesNumTextView. Items that are not
             * Strings cast to null and so always leave the button disabled.
             */
            override fun bindData(position: Int, item: M) {
                val v = viewBinding.root
                val quesNumTextView = v.findViewById<Button>(R.id.quesNumTextView)

                // Only the item matching this resource string stays enabled
                val topicName = (item as? String)
                quesNumTextView.isEnabled =
                    topicName == viewBinding.root.context.getString(2131820917)
                viewBinding.root.apply {

                    // With no listener the row gets no click handler. The click uses the position
                    // captured when this row was bound, then closes the dialog.
                    clickListener?.let { itemClick ->
                        setOnClickListener {
                            itemClick.onItemClick(position, item, this)
                            dialog.dismiss()
                        }
                    }
                }

            }
        }
    }

    interface DialogListClickListener<M> {
        fun onItemClick(position: Int, item: M, view: View)
    }
}
