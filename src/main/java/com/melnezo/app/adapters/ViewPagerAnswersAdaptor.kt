/*
 * Builds one scoreboard page per listening question, each a ListeningQuesFragment whose arguments
 * carry the question and its chosen options as JSON. questions and selectedOptions are parallel
 * lists indexed by the same position. When their sizes differ, the constructor logs both lists and
 * sends an analytics event. It then pads selectedOptions so that getItem can index it at every
 * question position. The page count follows questions alone.
 */
package com.melnezo.app.adapters

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.gson.Gson
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.models.ListeningQuestion
import com.melnezo.app.data.models.ListeningQuestionSet
import com.melnezo.app.fragments.listeningFragments.ListeningQuesFragment
import com.melnezo.app.util.QuestionType
import timber.log.Timber

class ViewPagerAnswersAdaptor(private val mContext: Context, fm: FragmentManager,
                              private val questions: ArrayList<ListeningQuestion>?,
                              private val selectedOptions: ArrayList<ArrayList<String>>?,
                              private val listeningQuestionSet: String,
                              private val questionSet: ListeningQuestionSet?
) : FragmentPagerAdapter(fm) {

    init {
        // Null lists count as size 0 in this check but are logged and reported as size -1, which
        // tells a null list apart from an empty one.
        if ((selectedOptions?.size ?: 0) != (questions?.size ?: 0)) {
            Timber.i("OptionsArraySize = ${selectedOptions?.size ?: -1} OptionsArray = ${Gson().toJson(selectedOptions)}")
            Timber.i("QuesArraySize = ${questions?.size ?: -1} QuesArray = ${Gson().toJson(questions)}")

            val bundle = Bundle()
            bundle.putString("First", Gson().toJson(selectedOptions))
            bundle.putString("Second", Gson().toJson(questions))

            bundle.putInt("First_Size",selectedOptions?.size ?: -1)
            bundle.putInt("Second_Size",questions?.size ?: -1)

            Analytics.logEventWith("Array_Size_Not_Match", bundle)

            // Give every question without selected options an empty entry
            for (i in 0 until (questions?.size ?: 0) - (selectedOptions?.size ?: 0)) {
                selectedOptions?.add(ArrayList())
            }
        }
    }

    override fun getItem(position: Int): Fragment {


        val fragment = ListeningQuesFragment()
        val bundle = Bundle()
        bundle.putInt("quesNum", position)
        bundle.putString("fragmentType", "fragmentTypeScoreboard")
        if (questions != null) {
            bundle.putString("questionObject", Gson().toJson(questions[position]))
        }
        bundle.putInt("questionType", QuestionType.toValue(QuestionType.LISTENING))
        // When selectedOptions is null, the page gets the JSON of an empty list.
        bundle.putString("selectedOptions", Gson().toJson(selectedOptions?.get(position) ?: ArrayList<String>()))
        bundle.putString("questionID", questionSet?.questions?.get((position+1)))
        bundle.putString("listening_question_set_id", listeningQuestionSet)

        fragment.arguments = bundle

        return fragment
    }

    override fun getCount(): Int {
        return questions?.size ?: 0
    }

    /**
     * Only positions 0 and 1 get resource titles; every later page gets the fixed text below.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (position == 0) {
            return mContext.getString(R.string.tab_question)
        } else if (position == 1) {
            return mContext.getString(R.string.tab_responses)
        } else {
            return "Wrong name"
        }
    }
}
