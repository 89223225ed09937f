/*
 * Builds the pages of a single question's pager: a question tab at position 0 and a responses tab
 * at position 1. The speaking types get audio fragments and the two writing types get text
 * fragments. getCount decides how many pages exist through getTabCountForType, and getItem and
 * getPageTitle handle only positions 0 and 1. Any other QuestionType makes getItem, getCount and
 * getTabCountForType throw. For writing questions, the responses page exists only while
 * RemoteConfig.isWritingRespEnabled() returns true.
 */
package com.melnezo.app.adapters

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.gson.Gson
import com.melnezo.app.R
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.fragments.speakingFragments.AudioResponseListFragment
import com.melnezo.app.fragments.writingFragments.OnlineTextResponseListFragment
import com.melnezo.app.fragments.writingFragments.TextResponseListFragment
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.QuestionType

/**
 * mQuestionPackageString must be JSON that matches QuestionType.getModelType for the speaking
 * types, but it is parsed only when the responses page is built, not here.
 */
class ViewPagerAdapterTabs(private val mContext: Context, fm: FragmentManager, private val mQuestionType: QuestionType,
                           private val mQuestionID: String, private val mQuestionPackageString: String, private var responseId: Long?,
                           private val responseIds: java.util.ArrayList<String>?)
: FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
     * call builds a new fragment and its arguments.
     */
    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return when (mQuestionType) {
                QuestionType.INDEPENDENT, QuestionType.INTEGRATED_A, QuestionType.INTEGRATED_B -> {
                    // A null responseId becomes -1L here, while the writing branch below passes
                    // responseId on unchanged, null included.
                    AudioResponseListFragment.newInstanceForResponse(QuestionType.toValue(mQuestionType), mQuestionID,
                            responseId ?: -1L)
                }

                QuestionType.WRITING_INDEPENDENT, QuestionType.WRITING_INTEGRATED -> {
                    TextResponseListFragment.newInstance(QuestionType.toValue(mQuestionType), mQuestionID, responseId)
                }

                else -> throw RuntimeException("Wrong QuestionType found")
            }
        }

        if (position == 1) {
            when (mQuestionType) {
                QuestionType.INDEPENDENT, QuestionType.INTEGRATED_A, QuestionType.INTEGRATED_B -> {
                    // The package is parsed on each creation of the responses page, so malformed
                    // JSON makes Gson throw at that point rather than when the adapter is built.
                    val questionPackage: QuestionPackage<*> = Gson().fromJson(mQuestionPackageString,
                            QuestionType.getModelType(mQuestionType))

                    // This local list shadows the constructor's responseIds, which only the
                    // writing branch uses; each parsed id is converted with toString, so 12
                    // becomes "12".
                    val responseIds = ArrayList<String>()
                    for (id in questionPackage.responsesID) {
                        responseIds.add(id.toString())
                    }

                    return AudioResponseListFragment.newInstance(QuestionType.toValue(mQuestionType), 1, mQuestionID, responseIds)
                }

                QuestionType.WRITING_INDEPENDENT, QuestionType.WRITING_INTEGRATED -> {
                    val fragment = OnlineTextResponseListFragment()
                    val bundle = Bundle().apply {
                        putString("questionID", mQuestionID)
                        putInt("questionType", QuestionType.toValue(mQuestionType))
                        // This list comes straight from the constructor and may be null.
                        putStringArrayList("writing_response_id_list ", responseIds)
                    }
                    fragment.arguments = bundle
                    return fragment
                }

                else -> throw RuntimeException("Wrong QuestionType found")
            }
        }

        throw RuntimeException("Wrong tab position!!")
    }

    override fun getCount(): Int {
        return getTabCountForType(mQuestionType)
    }

    fun getTabCountForType(questionType: QuestionType): Int {
        return when (questionType) {

            QuestionType.INDEPENDENT, QuestionType.INTEGRATED_A, QuestionType.INTEGRATED_B -> 2

            // The responses tab for writing questions is controlled remotely
            QuestionType.WRITING_INDEPENDENT, QuestionType.WRITING_INTEGRATED -> {
                // With the flag off, getCount returns 1, so the pager never asks getItem for
                // position 1 of a writing question.
                if (RemoteConfig.isWritingRespEnabled()) {
                    2
                }
                else {
                    1
                }
            }

            else -> throw RuntimeException("Wrong QuestionType found")
        }
    }

    /**
     * Titles depend only on the position, not on the question type, so a one-page writing pager
     * shows only the question title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return mContext.getString(R.string.tab_question)
            1 -> return mContext.getString(R.string.tab_responses)
        }

        throw RuntimeException("Wrong tab position!!")
    }
}
