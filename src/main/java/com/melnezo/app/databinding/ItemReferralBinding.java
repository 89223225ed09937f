/*
 * Exposes a referral row's picture and username views plus referral and position slots for the
 * Impl subclass, which fills the name, the picture and a private status view from the
 * ReferralStatus; the position is stored but not displayed.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.remote.ReferralStatus;

public abstract class ItemReferralBinding extends ViewDataBinding {
  public final ImageView userPicView;

  public final TextView usernameView;

  protected ReferralStatus mReferral;

  protected Integer mPosition;

  protected ItemReferralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView userPicView, TextView usernameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userPicView = userPicView;
    this.usernameView = usernameView;
  }
}
