/*
 * Binds the fragment's viewPager, spinner and testFrameLayout fields to their views by id. If a
 * required view is missing, it throws an exception naming the field. unbind clears those fields
 * again and can run only once.
 */
package com.melnezo.app.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnezo.app.R;

public class SubscriptionFragment_ViewBinding implements Unbinder {
  private SubscriptionFragment target;

  public SubscriptionFragment_ViewBinding(SubscriptionFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.skuSpinner, "field 'spinner'", Spinner.class);
    target.testFrameLayout = Utils.findRequiredViewAsType(source, R.id.testingFL, "field 'testFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SubscriptionFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.spinner = null;
    target.testFrameLayout = null;
  }
}
