/*
 * Exposes a question-list row's button and its label and position slots for the Impl subclass,
 * which shows only the position, as a one-based number.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class ItemQuesListBinding extends ViewDataBinding {
  public final Button questionButton;

  protected String mLabel;

  protected int mPosition;

  protected ItemQuesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button questionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.questionButton = questionButton;
  }
}
