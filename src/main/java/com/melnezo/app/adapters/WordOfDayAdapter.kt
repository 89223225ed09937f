/*
 * Shows a word-of-the-day list in which each item is either a header row or a word card, with the
 * layout chosen by whether the item carries a header. Word cards wire their speak button to
 * downloadPlayWordAudio. That method swaps the button for a progress bar, fetches the
 * pronunciation into the app cache through AudioUtil and plays it. It restores the button when
 * playback stops or a step fails. Header rows expose the header as their model, while word cards
 * expose the VocabWord.
 */
package com.melnezo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseDataBindingAdapter
import com.melnezo.app.base.adapter.BaseViewHolder
import com.melnezo.app.data.models.TypedItem
import com.melnezo.app.data.models.VocabWord
import com.melnezo.app.util.AudioUtil
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible
import timber.log.Timber
import java.io.File

class WordOfDayAdapter : BaseDataBindingAdapter<TypedItem<VocabWord>>() {

    /**
     * The view type comes from getItemViewType: 0 builds a header row, 1 builds a word card, and
     * any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TypedItem<VocabWord>> {
        if (viewType == 0) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                    R.layout.item_word_of_day_header, parent, false)
            return HeaderViewHolder(binding)

        } else if (viewType == 1) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                    R.layout.item_word_detail_card, parent, false)
            return ViewHolder(binding)
        } else {
            throw RuntimeException("Wrong itemType passed")
        }
    }

    // Items carrying a header are shown as header rows (view type 0)
    override fun getItemViewType(position: Int): Int {
        // This throws if the adapter has no item list, because getItems() is asserted non-null.
        return if (getItems()!![position].header != null)
            0
        else
            1
    }

    /**
     * It is declared inner so its click handler can reach the adapter's downloadPlayWordAudio;
     * HeaderViewHolder needs no adapter access, so it is a plain nested class.
     */
    inner class ViewHolder(viewDataBinding: ViewDataBinding) : BaseViewHolder<TypedItem<VocabWord>>(viewDataBinding) {
        private val binding: ViewDataBinding

        init {
            this.binding = viewDataBinding
        }

        override fun extractModel(item: TypedItem<VocabWord>): Any? {
            return item.model
        }

        override fun bindData(position: Int, item: TypedItem<VocabWord>) {
            // The listener is replaced on every bind, so a recycled card plays the word of the
            // item bound to it most recently.
            binding.root.findViewById<ImageButton>(R.id.btn_speak_word).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A word card whose model is null throws here when its button is tapped.
                    downloadPlayWordAudio(item.model!!, binding.root.findViewById(R.id.btn_speak_word),
                            binding.root.findViewById(R.id.progress_bar_word))
                }
            })
        }
    }


    class HeaderViewHolder(viewDataBinding: ViewDataBinding) : BaseViewHolder<TypedItem<VocabWord>>(viewDataBinding) {
        override fun extractModel(item: TypedItem<VocabWord>): Any? {
            return item.header
        }

        /**
         * A header row does no per-bind work; it supplies only its header through extractModel.
         */
        override fun bindData(position: Int, item: TypedItem<VocabWord>) {

        }
    }


    /**
     * The button is hidden and the bar shown before any work starts, so the card cannot be tapped
     * again until a listener below restores the button.
     */
    private fun downloadPlayWordAudio(word: VocabWord, button: ImageButton, bar: ProgressBar) {
        button.makeGone()
        bar.makeVisible()

        val mAudioUtilBuilder = AudioUtil.Builder().apply {
            setUrl(word.wordPronunciationUrl)
            setMediaUtil(MediaUtil())
            // The file is named after the word itself, so "apple" is stored as <cacheDir>/apple,
            // and two items with the same spelling use the same path.
            setFilePath(InfiniteApp.context.cacheDir.absolutePath + File.separator + word.word)

            setMediaListener(object : AudioUtil.MediaListener {
                // This callback is left empty, so the progress bar stays visible for the whole
                // playback until onPlayStop or onPlayError.
                override fun onPlayStart() {

                }

                override fun onPlayError(error: String) {
                    button.makeVisible()
                    bar.makeGone()
                    Timber.e(RuntimeException("Error while playing media with value = $error"))
                }

                override fun onPlayStop() {
                    button.makeVisible()
                    bar.makeGone()
                }
            })
            setDownloadListener(object : AudioUtil.DownloadListener {
                // A finished download changes nothing in the UI; the button returns only through
                // the stop or error callbacks.
                override fun onDownloaded(filePath: String) {
                }

                // A failed download restores the button without logging, unlike a play error,
                // which is reported through Timber.e.
                override fun onError(error: String) {
                    button.makeVisible()
                    bar.makeGone()
                }
            })
        }

        // The listeners hold this card's button and bar, so every callback updates the same views
        // that the tap hid and showed.
        mAudioUtilBuilder.build().play()
    }

}
