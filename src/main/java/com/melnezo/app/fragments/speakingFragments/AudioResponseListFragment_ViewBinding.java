/*
 * Binds the RecyclerView with id recyclerView from the given root view into the fragment's
 * mRecyclerView field and nulls it on unbind; the target reference is dropped on unbind, so a
 * second unbind throws instead of running twice.
 */
package com.melnezo.app.fragments.speakingFragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnezo.app.R;

public class AudioResponseListFragment_ViewBinding implements Unbinder {
  private AudioResponseListFragment target;

  public AudioResponseListFragment_ViewBinding(AudioResponseListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AudioResponseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
