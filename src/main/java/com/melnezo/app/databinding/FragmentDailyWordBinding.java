/*
 * Holds the daily word screen's container, word list and text views and the VocabWord variable;
 * the subclass constructor decides which looked-up view goes into each field.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.data.models.VocabWord;

public abstract class FragmentDailyWordBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final RecyclerView wordsList;

  public final TextView wordText;

  /**
   * The word last stored by the subclass; no code in this class reads it.
   */
  protected VocabWord mWord;

  protected FragmentDailyWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, RecyclerView wordsList, TextView wordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.wordsList = wordsList;
    this.wordText = wordText;
  }
}
