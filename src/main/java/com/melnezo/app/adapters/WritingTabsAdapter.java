/*
 * Supplies the two pages of a writing question, a reading page and a writing page, with titles
 * taken from string resources. The numeric question type is converted to QuestionType once in the
 * constructor. It is converted back to an int for fragments that take one.
 */
package com.melnezo.app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.melnezo.app.data.models.WritingIndQuestionSet;
import com.melnezo.app.fragments.writingFragments.WritingQuesReadAudioFragment;
import com.melnezo.app.fragments.writingFragments.WritingQuesReadFragment;
import com.melnezo.app.fragments.writingFragments.WritingQuesWriteFragment;
import com.melnezo.app.util.QuestionType;

public class WritingTabsAdapter extends FragmentPagerAdapter {

	private final Context context;
	private final QuestionType questionType;
	private final String questionId;
	private final WritingIndQuestionSet questionSet;

	public WritingTabsAdapter(
			Context context, FragmentManager manager, int questionType, String questionId,
			WritingIndQuestionSet writingQuestionSet
	) {

		super(manager);
		this.questionId = questionId;
		this.questionType = QuestionType.fromValue(questionType);
		this.questionSet = writingQuestionSet;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
			case 0:
				// Independent writing tasks get the plain reading fragment, which receives the
				// question set object. Every other type gets the reading-and-audio fragment, which
				// receives the set as a Gson JSON string.
				if (questionType == QuestionType.WRITING_INDEPENDENT)
					return WritingQuesReadFragment.Companion.createInstance(questionId, questionSet);

				return WritingQuesReadAudioFragment.newInstance(questionId, QuestionType.toValue(questionType)
						, new Gson().toJson(questionSet));
			case 1:
				return WritingQuesWriteFragment.newInstance(questionId, QuestionType.toValue(questionType), questionSet);
			default:
				// The pager asks only for positions below getCount, which returns 2, so this throw
				// is reached only if the two methods disagree.
				throw new RuntimeException("Wrong tab position!!");
		}
	}

	@Override
	public int getCount() {

		// Must agree with getItem and getPageTitle, which each handle exactly positions 0 and 1.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		switch (position) {
			case 0:
				return context.getString(2131821015);

			case 1:
				return context.getString(2131821083);

			default:
				throw new RuntimeException("Wrong tab position!!");
		}
	}
}
