/*
 * Shows a scoreboard pager whose inputs all arrive as intent extras, mostly JSON strings that Gson
 * parses on first use through lazily initialised properties. setupViews sets the toolbar title
 * and, only for the fragmentTypeScoreboard operation type, attaches a ViewPagerAnswersAdaptor
 * built from the parsed questions, selected options, question-set id and question set. It then
 * sizes a worm-animated page indicator to the question count. Any other operation type throws.
 */
package com.melnezo.app.activities

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.adapters.ViewPagerAnswersAdaptor
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.models.ListeningQuestion
import com.melnezo.app.data.models.ListeningQuestionSet
import com.melnezo.app.util.createLazy
import com.rd.animation.type.AnimationType
import kotlinx.android.synthetic.main.activity_view_pager.*
import timber.log.Timber

class ViewPagerActivity : BaseActivity() {

    private val layoutId = R.layout.activity_view_pager
    override val layoutResId: Int get() = layoutId
    override fun getFragmentContainerId(): Int {
        return R.id.fragment_container
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronisation, so these lazies must only be read from one
     * thread; each value is computed once, on first access.
     */
    private val operationTypeLazy = lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("fragmentType")
    }

    private val selectedOptionsLazy = lazy(LazyThreadSafetyMode.NONE) {
        val selectedOptionsString = intent.getStringExtra("selectedOptionsArray")

        val gson = Gson()
        // The anonymous TypeToken subclass keeps the nested generic type available at runtime so
        // Gson can build the lists of strings.
        val type = object : TypeToken<ArrayList<ArrayList<String>>>() {
        }.type
        // Malformed JSON is logged and becomes null; a missing extra also yields null, since Gson
        // returns null for a null input string.
        val selectedOptions: ArrayList<ArrayList<String>>? = try {
            gson.fromJson(selectedOptionsString, type)
        } catch (ex: JsonSyntaxException) {
            Timber.e(ex, "fromJson: error = ${ex.localizedMessage}")
            null
        }
        return@lazy selectedOptions
    }

    private fun getSelectedOptions(): ArrayList<ArrayList<String>>? =
            selectedOptionsLazy.value

    private val fragmentManager = supportFragmentManager

    private val listeningQuestionSetIdLazy = lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("listening_question_set_id")
    }

    private fun getListeningQuestionSetId(): String? =
            listeningQuestionSetIdLazy.value

    /**
     * Declared above the property it reads; this works because the lazy is touched only when the
     * function is called.
     */
    private fun getListeningQuestionSet() = listeningQuestionSetLazy.value

    private val listeningQuestionSetLazy = lazy(LazyThreadSafetyMode.NONE) {
        val listeningQuestionSetString = intent.getStringExtra("listeningQuestionSet")

        val gson = Gson()
        val type = object : TypeToken<ListeningQuestionSet>() {
        }.type
        val listeningQuestionSet: ListeningQuestionSet? = try {
            gson.fromJson(listeningQuestionSetString, type)
        } catch (ex: JsonSyntaxException) {
            Timber.e(ex, "fromJson: error = ${ex.localizedMessage}")
            null
        }
        return@lazy listeningQuestionSet
    }

    private val listeningQuestionsLazy = lazy(LazyThreadSafetyMode.NONE) {
        val typeArrayJson = intent.getStringExtra("listeningQuesArray")

        val gson = Gson()
        val type = object : TypeToken<ArrayList<ListeningQuestion>>() {
        }.type
        // This uses the same parse-or-null pattern, and a null result later gives the page
        // indicator a count of 0.
        val temp: ArrayList<ListeningQuestion>? = try {
            gson.fromJson(typeArrayJson, type)
        } catch (ex: JsonSyntaxException) {
            Timber.e(ex, "fromJson: error = ${ex.localizedMessage}")
            null
        }
        return@lazy temp
    }

    private fun getListeningQuestions(): ArrayList<ListeningQuestion>? =
            listeningQuestionsLazy.value


    private val viewPagerAnswerAdapterLazy: Lazy<ViewPagerAnswersAdaptor> = lazy(LazyThreadSafetyMode.NONE) {
        // The question-set id is force-unwrapped, so a missing listening_question_set_id extra
        // throws when setupPagerAndIndicator first requests the adapter; the other three arguments
        // may be null.
        ViewPagerAnswersAdaptor(this, supportFragmentManager, getListeningQuestions(), getSelectedOptions(), getListeningQuestionSetId()!!, getListeningQuestionSet())
    }

    private val titleLazy = createLazy { intent.getStringExtra("activityTitle") }


    override fun setupViews(savedInstanceState: Bundle?) {
        setupToolbar(getActivityTitle())
        // Only one operation type is handled; any other value, including a missing extra, throws a
        // RuntimeException after the toolbar has been set up.
        when (getOperationType()) {
            "fragmentTypeScoreboard" -> {
                setupPagerAndIndicator()
            }
            else -> {
                throw RuntimeException("Wrong value passed to fragment type")
            }
        }
    }

    private fun setupPagerAndIndicator() {
        viewPager.adapter = getViewPagerAnswerAdapter()
        // For example, five parsed questions give the indicator five positions, and a null list
        // gives 0.
        pageIndicatorView.count = getListeningQuestions()?.size ?: 0
        pageIndicatorView.setAnimationType(AnimationType.WORM)
    }

    private fun getViewPagerAnswerAdapter(): ViewPagerAnswersAdaptor = viewPagerAnswerAdapterLazy.value

    private fun getActivityTitle() = titleLazy.value
    private fun getOperationType() = operationTypeLazy.value


}
