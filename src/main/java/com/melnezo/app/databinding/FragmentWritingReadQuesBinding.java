/*
 * Holds a reading question card: a scroll view, title and body texts, a container layout and the
 * question set variable. Unlike the bases for the course, word, instructor and audio screens, it
 * declares setQuestionSet abstract. So every concrete subclass must implement it, and callers can
 * set the question set through this type.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.models.WritingIndQuestionSet;

public abstract class FragmentWritingReadQuesBinding extends ViewDataBinding {
  public final CardView cardView;

  public final NestedScrollView scrollView;

  public final TextView titleText;

  public final TextView bodyText;

  public final LinearLayout container;

  /**
   * The question set last stored by the subclass.
   */
  protected WritingIndQuestionSet mQuestionSet;

  protected FragmentWritingReadQuesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, NestedScrollView scrollView, TextView titleText,
      TextView bodyText, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.container = container;
  }

  /**
   * How the set reaches the title and body views depends on the implementing class.
   */
  public abstract void setQuestionSet(WritingIndQuestionSet questionSet);
}
