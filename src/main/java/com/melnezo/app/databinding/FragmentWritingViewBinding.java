/*
 * Declares the typed views of the writing screen and the question-set variable; a subclass does
 * the binding. The subclass constructor passes each view in, and the views are kept in public
 * final fields. Callers reach the countdown, the answer field, the submit button, the cards and
 * the texts through these fields. mQuestionSet holds the value the subclass writes into the
 * question text.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.data.models.WritingIndQuestionSet;

public abstract class FragmentWritingViewBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.TextView answerTagText;
    public final cn.iwgang.countdownview.CountdownView countdownView;
    public final androidx.cardview.widget.CardView questionInfoCard;
    public final android.widget.TextView questionText;
    public final android.widget.Button submitButton;

    protected FragmentWritingViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView answerTagText, cn.iwgang.countdownview.CountdownView countdownView, androidx.cardview.widget.CardView questionInfoCard
            , android.widget.TextView questionText, android.widget.Button submitButton, androidx.cardview.widget.CardView answerCard, android.widget.TextView infoText, android.widget.EditText answerEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.answerTagText = answerTagText;
        this.countdownView = countdownView;
        this.questionInfoCard = questionInfoCard;
        this.questionText = questionText;
        this.submitButton = submitButton;
        this.answerCard = answerCard;
        this.infoText = infoText;
        this.answerEditText = answerEditText;
    }

    public final androidx.cardview.widget.CardView answerCard;
    public final android.widget.TextView infoText;
    public final android.widget.EditText answerEditText;
    /**
     * This field is meant to be set through the subclass's setQuestionSet, which also marks it
     * dirty; a plain assignment here would not cause a rebind.
     */
    protected WritingIndQuestionSet mQuestionSet;
}
