/*
 * Declares the two views an activity layout binding exposes, a toolbar view and a frame container,
 * which a subclass supplies from the views found in the inflated layout.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityContainerBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final View toolbarLayout;

    protected ActivityContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container, View toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbarLayout = toolbarLayout;
    }
}
