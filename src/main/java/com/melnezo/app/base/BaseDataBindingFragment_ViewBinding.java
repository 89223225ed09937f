/*
 * Looks up the fragment's server error LinearLayout in the given root view and stores it on the
 * fragment; unbind later clears that field along with this object's own fragment reference.
 */
package com.melnezo.app.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnezo.app.R;

public class BaseDataBindingFragment_ViewBinding implements Unbinder {
  private BaseDataBindingFragment fragment;

  public BaseDataBindingFragment_ViewBinding(BaseDataBindingFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mServerErrorView = Utils.findRequiredViewAsType(source, R.id.server_error_view, "field 'mServerErrorView'", LinearLayout.class);
  }

  @Override public void unbind() {
    BaseDataBindingFragment fragment = this.fragment;
    // A second unbind fails here, because the first call already set the fragment reference to
    // null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mServerErrorView = null;
  }
}
