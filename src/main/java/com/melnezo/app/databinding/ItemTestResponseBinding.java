/*
 * Exposes a test response card's label and seek bar plus response and position slots. The Impl
 * subclass derives the label from the position and a time text from the response's timestamp,
 * leaving the seek bar unbound.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.database.TestResponse;

public abstract class ItemTestResponseBinding extends ViewDataBinding {
  public final TextView label;

  public final SeekBar seekBar;

  protected TestResponse mResponse;

  protected int mPosition;

  protected ItemTestResponseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label, SeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.seekBar = seekBar;
  }
}
