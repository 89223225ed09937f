/*
 * Lists TestResponse items by inflating item_test_response with data binding. Each row's only work
 * here is a click listener that reports the bound position and item to the host. bindData sets no
 * view content in this class, so what a row shows comes from the layout and BaseViewHolder.
 */
package com.melnezo.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder
import com.melnezo.app.data.database.TestResponse

class RecyclerTestResponseAdapter(val testResponseAdapterListener : TestResponseAdapterListener) : BaseDataBindingAdapter<TestResponse>() {

    interface TestResponseAdapterListener{
        fun onItemClicked(position: Int, response: TestResponse)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_test_response,
            parent,
            false
        )

        return ViewHolder(view)
    }

    inner class ViewHolder(private val viewBinding: ViewDataBinding) : BaseViewHolder<TestResponse>(viewBinding){
        override fun bindData(position: Int, item: TestResponse) {
            viewBinding.root.setOnClickListener {
                // The position is captured when the row is bound, not read when the click happens.
                testResponseAdapterListener.onItemClicked(position, item)
            }
        }
    }
}
