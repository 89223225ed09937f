/*
 * Hosts a question list screen. It reads a numeric question type and an origin tag from the
 * launching intent, titles the toolbar from that type, and puts either the writing or the speaking
 * list fragment into the container. The overrides below supply the layout id and container id that
 * BaseActivity and its navigator use. The toolbar field is filled by the generated view binding
 * before setupViews uses it.
 */
package com.melnezo.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.melnezo.app.R;
import com.melnezo.app.base.BaseActivity;
import com.melnezo.app.fragments.speakingFragments.SpeakingQuesListFragment;
import com.melnezo.app.fragments.writingFragments.WritingQuesListFragment;
import com.melnezo.app.util.QuestionType;

import timber.log.Timber;

public class QuestionContainerActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        // A missing type extra defaults to 0. The raw int goes to the fragment, while
        // QuestionType.fromValue maps it for the title.
        int containerType = getIntent().getIntExtra("Bundle_container_type", 0);
        String from =getIntent().getStringExtra("Bundle_from");
        QuestionType mQuestionType = QuestionType.fromValue(containerType);
        setupToolbar(getQuestionTitle(mQuestionType), null);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment and it should not be built a second time.
        if (savedInstanceState == null) {
            // Only the origin "writingQuestionList", in any letter case, picks the writing list. A
            // null origin or any other value falls through to the speaking list.
            if(from!=null &&from.equalsIgnoreCase("writingQuestionList"))
                getNavigator().replaceFragmentWithTag(getContainerId(), WritingQuesListFragment.Companion.newInstance(containerType), WritingQuesListFragment.class.getSimpleName(), null);
            else
                getNavigator().replaceFragmentWithTag(getContainerId(), SpeakingQuesListFragment.Companion.newInstance(containerType), SpeakingQuesListFragment.class.getSimpleName(), null);
        }
    }

    @Override
    protected int getLayoutResId() {
        return 2131558441;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("in QuestionContainerActivity onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
