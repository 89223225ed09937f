/*
 * Data binding adapters that fill views from course, price, promotion and download data. Images
 * load through Glide with full disk caching. Prices join a course's price tag to its stored SKU
 * details and format the micro amount with the currency symbol. List-like layouts are cleared and
 * rebuilt on each bind, so repeated binding does not stack children. The download toggle reads
 * state from the shared ExoHelper download tracker and keeps one file-level flag so that its
 * tracker listener is added once.
 */
package com.melnezo.app.adapters

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melnezo.app.BR
import com.melnezo.app.R
import com.melnezo.app.data.database.courses.ContentType
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.courses.progress.toCourseProgress
import com.melnezo.app.data.database.objectBox.PriceTagBoxHelper
import com.melnezo.app.data.database.objectBox.SkuDetailsBoxHelper
import com.melnezo.app.data.models.promotions.CourseTextPromo
import com.melnezo.app.glide.GlideApp
import com.melnezo.app.util.loadFont
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeInvisible
import com.melnezo.app.util.makeVisible
import com.melnezo.app.util.videoPlayer.ExoHelper
import com.melnezo.app.util.videoPlayer.download.DownloadTracker

import java.math.BigDecimal
import java.util.Currency

import timber.log.Timber

@BindingAdapter("setImageUrlWithFallback", "fallbackDrawable")
fun setImageUrlWithFallback(imageView: ImageView, url: String?, fallbackDrawable: Drawable?) {
    // With no URL, the fallback, if any, is shown directly and nothing is loaded; with no fallback
    // either, the view keeps its current image.
    if (url == null) {
        fallbackDrawable?.let { imageView.setImageDrawable(it) }
        return
    }
    val context = imageView.context
    // The fallback serves as both placeholder and error drawable, so it shows while loading and
    // stays if the load fails. The result is null only when there is no fallback, which triggers
    // the plain load below.
    val thumbnailRequest = fallbackDrawable?.let { fallback ->
        GlideApp.with(context).load(url).placeholder(fallback).error(fallback)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

    if (thumbnailRequest == null) {
        GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }
}

@BindingAdapter("setPrettyTime")
fun setPrettyTime(textView: TextView, time: Long) {
    Timber.d("TimeStamp in pretty time = $time")
    val value = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), 3L,
        DateUtils.FORMAT_ABBREV_RELATIVE)
    textView.text = value
}

@BindingAdapter("setReferralStatus")
fun setReferralStatus(text: TextView, status: Int) {
    // Statuses other than 0, 1 and 2 leave the text as it was.
    when (status) {
        0 -> text.text = text.context.getString(R.string.pending)
        1 -> text.text = text.context.getString(R.string.applied)
        2 -> text.text = text.context.getString(R.string.applied_used)
    }
}

@SuppressLint("SetTextI18n")
@BindingAdapter("setLinearLayoutInsert", "setContentTypeIndicator", requireAll = false)
fun setLinearLayoutInsert(
    layout: LinearLayout,
    contentList: List<String>,
    contentTypeIndicator: String?
) {
    // The layout is cleared first, so rebinding replaces the rows rather than appending. With
    // indicator "-" and insert "Reading", the row reads "- Reading" in the regular font; without
    // an indicator only the text size is set.
    layout.removeAllViews()

    contentList.forEach { insert ->
        val tv = TextView(layout.context)
        if (contentTypeIndicator != null) {
            tv.let {
                it.text = "$contentTypeIndicator $insert"
                it.textSize = 14F
                it.typeface = loadFont(it.context, R.font.poppins_regular)
            }
        } else {
            tv.let {
                it.text = insert
                it.textSize = 14F
            }
        }
        layout.addView(tv)
    }
}

@BindingAdapter("setDiscountedPrice")
fun setDiscountedPrice(view: TextView, course: Course?) {
    if (course == null) { view.text = ""; return }
    // A free course shows the free label here, while setActualPrice leaves its view empty, so only
    // one price shows.
    if (course.isFree) {
        view.text = view.context.getString(R.string.free)
        return
    }

    val priceTag = PriceTagBoxHelper.findPriceTag(course.priceTag)
    val skuDetails = priceTag?.let { SkuDetailsBoxHelper.findSkuDetails(it.skuId) }

    if (priceTag != null && skuDetails != null) {
        val priceCurrencyCode = skuDetails.priceCurrencyCode
        val symbol = Currency.getInstance(priceCurrencyCode).symbol

        // Micros are scaled to units and the fraction is dropped: 4,990,000 micros gives 4.99,
        // then toBigInteger gives 4, shown as the symbol followed by 4.
        val dprice = BigDecimal((skuDetails.priceAmountMicros.toFloat() / 1000000).toString()).stripTrailingZeros()
        val amount = dprice.toBigInteger()
        val discount = amount.toString()

        view.text = symbol + discount
    } else {
        // Without both a price tag and its SKU details, no price is shown.
        view.text = ""
    }

}

@BindingAdapter("setActualPrice")
fun setActualPrice(view: TextView, course: Course?) {
    if (course == null) { view.text = ""; return }
    if (course.isFree) {
        view.text = ""
        return
    }
    val priceTag = PriceTagBoxHelper.findPriceTag(course.priceTag)
    val skuDetails = priceTag?.let { SkuDetailsBoxHelper.findSkuDetails(it.skuId) }

    if (priceTag != null && skuDetails != null) {
        // The stored price is divided by the tag's discount to get the undiscounted amount, which
        // is then scaled from micros and cut to a whole number like the discounted price.
        val actualPrice = skuDetails.priceAmountMicros / priceTag.discount
        val dActualPrice = BigDecimal((actualPrice / 1000000).toString()).stripTrailingZeros()
        val amount = dActualPrice.toBigInteger()
        val price = amount.toString()

        val symbol = Currency.getInstance(skuDetails.priceCurrencyCode).symbol
        view.text = symbol + price
        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        // The strike-through flag is set in both branches, so a non-free course always styles this
        // view as the old price, even when the text is empty.
        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        view.text = ""
    }
}

@SuppressLint("SetTextI18n")
@BindingAdapter("setCourseHighlight")
fun setCourseHighlight(layout: LinearLayout, course: Course) {
    // The category is always the first label, and each lecture count is added only when above
    // zero. So 3 videos, 0 PDFs and 2 audios give three items: category, videos, audios.
    val listWithLabels = mutableListOf<String>()
    listWithLabels.add(course.courseCategory)
    val (videoCount, pdfCount, audioCount) = course.getLectureCount()
    if (videoCount > 0) listWithLabels.add(layout.context.getString(R.string.videos, videoCount))
    if (pdfCount > 0) listWithLabels.add(layout.context.getString(R.string.pdfs, pdfCount))
    if (audioCount > 0) listWithLabels.add(layout.context.getString(R.string.audios, audioCount))
    layout.removeAllViews()

    listWithLabels.forEachIndexed { ind, s ->
        val itemLayout = LayoutInflater.from(layout.context)
            .inflate(R.layout.layout_course_highlights, layout, false)
        // Only the first item hides its bullet, so bullets appear as separators between labels.
        if (ind == 0) itemLayout.findViewById<View>(R.id.bullet).makeGone()
        val tv = itemLayout.findViewById<TextView>(R.id.title)
        tv.text = s

        layout.addView(itemLayout)
    }
}

@BindingAdapter("setPromoList", "setCourse", requireAll = false)
fun setPromoList(layout: LinearLayout, promos: List<CourseTextPromo>?, course: Course?) {
    layout.removeAllViews()

    // A free course gets a shimmering free label ahead of any other promos.
    course?.let {
        if (it.isFree) {
            val binding: ViewDataBinding =
                DataBindingUtil.inflate(LayoutInflater.from(layout.context), R.layout.item_course_promo, layout, false)

            val promo = CourseTextPromo(applyShimmer = true, promoText = layout.context.getString(R.string.free))
            binding.setVariable(BR.promo, promo)
            binding.executePendingBindings()
            layout.addView(binding.root)
        }
    }

    // A non-free course with no promos hides the layout but keeps its space, while a null course
    // with no promos leaves it visible and empty.
    if ((promos == null || promos.isEmpty()) && course != null && !course.isFree) {
        layout.makeInvisible()
        return
    }
    layout.makeVisible()


    // Only the first three promos are kept, then those with shimmer are moved ahead; the sort
    // otherwise keeps their order.
    promos?.take(3)?.sortedByDescending { it.applyShimmer }?.forEach {

        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(layout.context), R.layout.item_course_promo, layout, false)

        binding.setVariable(BR.promo, it)
        binding.executePendingBindings()

        layout.addView(binding.root)
    }

}

/**
 * This flag is shared by every bound download icon for the life of the process, so the tracker
 * listener below is registered at most once.
 */
private var downloadListenerAdded = false

@SuppressLint("ClickableViewAccessibility")
@BindingAdapter("setContentDownloadState")
fun toggleDownload(view: ImageView, courseContent: CourseContent) {
    // Only video and audio content can be downloaded; any other type hides the icon.
    if (courseContent.contentType == ContentType.VIDEO || courseContent.contentType == ContentType.AUDIO) {
        view.makeVisible()
        val downloadStatus =
            ExoHelper.getDownloadTracker().getDownloadState(Uri.parse(courseContent.link))
        val isDownloaded = ExoHelper.getDownloadTracker().isDownloaded(Uri.parse(courseContent.link))
        var finalStatus = downloadStatus
        // content already on the device is shown with the completed icon
        if (isDownloaded) {
            // Only states 3 and 4 are overridden; a downloaded item in any other state keeps the
            // icon of its own state.
            if (downloadStatus == 3 || downloadStatus == 4) {
                finalStatus = 2
            }
        }
        // State 2 shows the completed icon, states 0 and 1 the in-progress icon, and any other
        // state the download icon.
        when (finalStatus) {
            2 -> view.setImageResource(R.drawable.ic_download_complete)
            0, 1 -> view.setImageResource(R.drawable.ic_close_progress)
            else -> view.setImageResource(R.drawable.ic_download)
        }


        // Tapping is enabled only when the owning course, reached through the module relation, is
        // purchased; a missing module or course counts as not purchased.
        if (courseContent.coursesModule?.target?.course?.target?.toCourseProgress()?.isPurchased == true) {
            view.isClickable = true
            view.setOnClickListener {
                // Download state is checked again at tap time, not taken from the bind. A
                // downloaded item asks for confirmation before calling the tracker's download with
                // the same arguments used to start one.
                if (ExoHelper.getDownloadTracker().isDownloaded(Uri.parse(courseContent.link))) {
                    AlertDialog.Builder(view.context).setTitle(R.string.remove_from_storage)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            ExoHelper.getDownloadTracker().download(
                                view.context,
                                courseContent.title,
                                Uri.parse(courseContent.link), null
                            )
                        }.setNegativeButton(R.string.cancel) { _, _ ->

                        }.show()
                } else {
                    // The progress icon is set right away, before the tracker reports any change.
                    view.setImageResource(R.drawable.ic_close_progress)
                    ExoHelper.getDownloadTracker().download(
                        view.context,
                        courseContent.title,
                        Uri.parse(courseContent.link), null
                    )

                    if (!downloadListenerAdded) {
                        downloadListenerAdded = true
                        ExoHelper.getDownloadTracker().addListener(object : DownloadTracker.Listener {
                            override fun onDownloadsChanged() {

                            }
                        })
                    }

                }
            }
        } else {
            view.isClickable = false
        }

    } else {
        view.makeGone()
    }
}

@BindingAdapter("setImageUrl")
fun setImageUrl(imageView: ImageView, url: String?) {
    // Each image is center-cropped first and then given rounded corners with a radius of 40
    // pixels.
    val requestOptions = RequestOptions()
        .transforms(CenterCrop(), RoundedCorners(40))

    GlideApp.with(imageView)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .apply(requestOptions)
        .into(imageView)
}
