/*
 * Pages a fixed list of promotions in a ViewPager, inflating each page from the promo's own layout
 * through data binding and binding the promo to it. A tap on a page logs an analytics event keyed
 * by the promo's deepLink, then passes the position and the promo to the PromoClickListener. The
 * page's root view is also the page key, which is how isViewFromObject and destroyItem recognise
 * it.
 */
package com.melnezo.app.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melnezo.app.BR
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.models.promotions.BasePromo

class PromoAdapter(
    private val context: Context,
    private val promoList: List<BasePromo>,
    private val promoClickListener: PromoClickListener
) : PagerAdapter() {

    override fun getCount(): Int = promoList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater,
            promoList[position].layoutId,
            container,
            false
        )
        // binding variable id of the promo
        binding.setVariable(BR.promo, promoList[position])
        // inflate was called with attachToRoot false, so the view is added to the container here.
        container.addView(binding.root)
        binding.root.setOnClickListener {
            val params =  Bundle()
            params.putString("Promo_Key", promoList[position].deepLink)
            Analytics.logEventWith("Promo_Item_Clicked", params);
            promoClickListener.onPromoClick(position, promoList[position])
        }
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    /**
     * Compares by identity with the root view that instantiateItem returned.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    interface PromoClickListener {
        fun onPromoClick(position: Int, promo: BasePromo)
    }

}
