/*
 * Exposes the single title TextView of a see-all card; no data variable is declared, so nothing is
 * bound into it.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSeeAllBigBinding extends ViewDataBinding {
  public final TextView titleView;

  protected ItemSeeAllBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }
}
