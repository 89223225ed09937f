/*
 * Holds a writing question screen made of a card with text to read, a play button, a seek bar,
 * control and bottom layouts, and a WritingIndQuestionSet variable; each field is final and set
 * once in the constructor.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.models.WritingIndQuestionSet;

public abstract class FragmentWritingQuesReadAudioBinding extends ViewDataBinding {
  public final CardView cardView;

  public final NestedScrollView scrollView;

  /**
   * No binding here sets the state of the playback views; they are only exposed for other code to
   * drive.
   */
  public final ImageButton playButton;

  public final LinearLayout playControls;

  public final TextView quesTagText;

  public final TextView readText;

  public final SeekBar seekBar;

  public final LinearLayout bottomLayout;

  /**
   * The question set last stored; only its read text reaches a view.
   */
  protected WritingIndQuestionSet mQuestionSet;

  protected FragmentWritingQuesReadAudioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, NestedScrollView scrollView,
      ImageButton playButton, LinearLayout playControls, TextView quesTagText, TextView readText,
      SeekBar seekBar, LinearLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.scrollView = scrollView;
    this.playButton = playButton;
    this.playControls = playControls;
    this.quesTagText = quesTagText;
    this.readText = readText;
    this.seekBar = seekBar;
    this.bottomLayout = bottomLayout;
  }
}
