/*
 * Shows a list of News items in a RecyclerView, inflating one of two row layouts chosen by the
 * adapter type given at construction. setNews replaces the whole list and redraws every row. Each
 * bind then sets the title, starts a Glide load of the image with a placeholder and full disk
 * caching, and makes a tap open the item's url through CommonUtils.openCustomTab.
 */
package com.melnezo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melnezo.app.R
import com.melnezo.app.data.models.News
import com.melnezo.app.glide.GlideApp
import com.melnezo.app.util.CommonUtils
import kotlinx.android.synthetic.main.row_item_news.view.*

class NewsHomeScreenAdapter(
    private val adapterType: AdapterType
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Starts empty, so getItemCount returns 0 until setNews is called.
    private var newsList: List<News> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createItemViewHolder(parent, viewType)

    // onCreateViewHolder only ever returns this class's ViewHolder, so the cast holds.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindItem(holder as ViewHolder, position)

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Both layouts are bound by the same ViewHolder, so each must contain the title and image
        // views it uses.
        val layoutId = when (adapterType) {
            AdapterType.NEWS_FRAGMENT -> R.layout.row_item_news
            AdapterType.HOME_SCREEN -> R.layout.row_item_news_card
        }
        val v: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(v)
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        (holder).bind(newsList[position])
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    fun setNews(data: List<News>) {
        // The given list is kept as passed rather than copied, and notifyDataSetChanged rebinds
        // every row because no diff is computed.
        newsList = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(news: News) {

            itemView.title.text = news.title

            val glideRequest = GlideApp.with(itemView)
                .load(news.image_url)
                .placeholder(R.drawable.ic_stat_infinite_news)

            glideRequest
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemView.image)

            // The listener is set again on every bind, so a recycled row opens the url of the item
            // it now shows.
            itemView.setOnClickListener {
                CommonUtils.openCustomTab(itemView.context, news.url)
            }
        }
    }

    enum class AdapterType {
        NEWS_FRAGMENT,
        HOME_SCREEN
    }

}
