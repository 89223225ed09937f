package com.melnezo.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder
import com.melnezo.app.data.remote.ReferralStatus

/**
 * Shows referral statuses using item_referral. bindData sets nothing per item, so each row
 * shows only what the inflated binding layout provides.
 */
class ReferralAdapter : BaseDataBindingAdapter<ReferralStatus>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_referral,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(viewBinding: ViewDataBinding) : BaseViewHolder<ReferralStatus>(viewBinding){
        override fun bindData(position: Int, item: ReferralStatus) {
        }

    }
}
