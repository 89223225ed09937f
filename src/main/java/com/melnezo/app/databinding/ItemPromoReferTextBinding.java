/*
 * Exposes a referral promo row's header, body and know-more TextViews and the SimpleTextPromo that
 * the Impl subclass reads the header and body strings from; knowMoreText receives no bound value.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.models.promotions.SimpleTextPromo;

public abstract class ItemPromoReferTextBinding extends ViewDataBinding {
  public final TextView bodyText;

  public final TextView headerText;

  public final TextView knowMoreText;

  protected SimpleTextPromo mPromo;

  protected ItemPromoReferTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bodyText, TextView headerText, TextView knowMoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyText = bodyText;
    this.headerText = headerText;
    this.knowMoreText = knowMoreText;
  }
}
