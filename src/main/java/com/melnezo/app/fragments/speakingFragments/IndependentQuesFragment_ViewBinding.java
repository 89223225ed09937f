/*
 * Binds the eleven views of IndependentQuesFragment's layout into its package-visible fields by id
 * and type, and nulls all of them on unbind.
 */
package com.melnezo.app.fragments.speakingFragments;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.melnezo.app.R;

public class IndependentQuesFragment_ViewBinding implements Unbinder {
  private IndependentQuesFragment target;

  public IndependentQuesFragment_ViewBinding(IndependentQuesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when a view is missing or has another
    // type, so the layout must provide every one of these ids.
    target.buttonPlayLastRecordAudio = Utils.findRequiredViewAsType(source, R.id.buttonPlayLastRecordAudio, "field 'buttonPlayLastRecordAudio'", Button.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'mSkipButton'", Button.class);
    target.redoButton = Utils.findRequiredViewAsType(source, R.id.redoButton, "field 'redoButton'", Button.class);
    target.question1TextView = Utils.findRequiredViewAsType(source, R.id.textViewQuestion1, "field 'question1TextView'", TextView.class);
    target.questionCard = Utils.findRequiredViewAsType(source, R.id.questionCard, "field 'questionCard'", CardView.class);
    target.waitCard = Utils.findRequiredViewAsType(source, R.id.waitCard, "field 'waitCard'", CardView.class);
    target.audioResponseCard = Utils.findRequiredViewAsType(source, R.id.audioResponseCard, "field 'audioResponseCard'", CardView.class);
    target.mCountDownTimerLabel = Utils.findRequiredViewAsType(source, R.id.countdownViewLabel, "field 'mCountDownTimerLabel'", TextView.class);
    target.mCountdownViewPrep = Utils.findRequiredViewAsType(source, R.id.countdownViewPrep, "field 'mCountdownViewPrep'", CountdownView.class);
    target.mCountdownViewRecord = Utils.findRequiredViewAsType(source, R.id.countdownView2, "field 'mCountdownViewRecord'", CountdownView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.playback_seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    IndependentQuesFragment target = this.target;
    // The target is cleared first, so a second unbind throws; after unbind every bound field is
    // null and must not be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPlayLastRecordAudio = null;
    target.mSkipButton = null;
    target.redoButton = null;
    target.question1TextView = null;
    target.questionCard = null;
    target.waitCard = null;
    target.audioResponseCard = null;
    target.mCountDownTimerLabel = null;
    target.mCountdownViewPrep = null;
    target.mCountdownViewRecord = null;
    target.mSeekBar = null;
  }
}
