/*
 * Shows a word-of-the-day screen as one vertical list fed to WordOfDayAdapter. The list has a word
 * parsed from the fragment's JSON argument under a heading, then earlier words read from
 * VocabWordBoxHelper under a second heading. The parsed word is created lazily and is also handed
 * to the base class through createModel. Tapping the practice row opens the vocabulary screen in
 * ContainerActivity.
 */
package com.melnezo.app.fragments.vocabFragments

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.activities.ContainerActivity
import com.melnezo.app.adapters.WordOfDayAdapter
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.database.objectBox.VocabWordBoxHelper
import com.melnezo.app.data.models.TypedItem
import com.melnezo.app.data.models.VocabWord
import com.melnezo.app.util.createLazy
import timber.log.Timber

class DailyWordFragment : BaseDataBindingFragment(), View.OnClickListener {

    private val recyclerAdapter by createLazy {
        WordOfDayAdapter()
    }

    private val columnCount = 4

    /**
     * Parsed once, on first access. Missing JSON or a parse exception yields null, while a
     * fragment with no arguments throws at the !!.
     */
    val viewModel: VocabWord? by createLazy {
        val args = arguments!!
        val jsonString = args.getString("questionObject")
        return@createLazy if (jsonString != null) {
            try {
                val gson = Gson()
                val collectionType = object : TypeToken<VocabWord>() {}.type
                gson.fromJson<VocabWord>(jsonString, collectionType)
            } catch (e: Exception) {
                Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                null
            }
        } else
            null
    }

    override fun getBindingVariableId(): Int = columnCount

    override fun onRetry() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_daily_word
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_start_practice -> openVocabularyScreen()
        }
    }

    override fun createModel(): Any? {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_word_of_day)
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = recyclerAdapter

        // Example: with previous words w1, w2, w3 and a parsed word p, the list becomes [header,
        // p, recent header, w2, w3]. w1 is removed, and the recent-words header is inserted only
        // when more than two entries exist before it.
        with(recyclerAdapter) {
            val previousWords = VocabWordBoxHelper.getPreviousWords()
            val items = ArrayList<TypedItem<VocabWord>>()
            previousWords.forEach {
                items.add(TypedItem(TypedItem.ItemType.ITEM, it, null))
            }
            val itemsWithHeading = ArrayList(items)
            itemsWithHeading.removeFirstOrNull()
            itemsWithHeading.add(0, TypedItem(TypedItem.ItemType.HEADER, null, getString(R.string.word_of_the_day)))
            viewModel?.let {
                itemsWithHeading.add(1, TypedItem(TypedItem.ItemType.ITEM, it, null))
            }
            if (itemsWithHeading.size > 2) {
                itemsWithHeading.add(2, TypedItem(TypedItem.ItemType.HEADER, null, getString(R.string.recent_words)))
            }
            updateItems(itemsWithHeading)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_start_practice).setOnClickListener(this)
        val tv_prac_text = requireView().findViewById<TextView>(R.id.tv_users_practicing)
        // The count shown is a random whole number from 672 to 744, because the random factor lies
        // in [0, 73).
        tv_prac_text.text = getString(R.string.users_practicing_string, (73 * Math.random()).toInt() + 672)
    }

    /**
     * Does nothing when the fragment is not attached to a context.
     */
    private fun openVocabularyScreen() {
        context?.let {
            ContainerActivity.launch(it, ContainerActivity.FragmentTag.VOCABULARY_FRAGMENT)
        }
    }
}
