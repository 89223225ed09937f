/*
 * Exposes the two views of a simple course promo row, a ShimmerLayout root and a TextView, plus
 * the CourseTextPromo whose promo text the Impl subclass copies into promoText.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.models.promotions.CourseTextPromo;

import io.supercharge.shimmerlayout.ShimmerLayout;

public abstract class ItemPromoCourseSimpleTextBinding extends ViewDataBinding {
  public final ShimmerLayout shimmerLayout;

  public final TextView promoText;

  protected CourseTextPromo mPromo;

  protected ItemPromoCourseSimpleTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShimmerLayout shimmerLayout, TextView promoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerLayout = shimmerLayout;
    this.promoText = promoText;
  }
}
