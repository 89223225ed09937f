/*
 * Declares a binding that exposes one FrameLayout container, supplied by the subclass from the
 * inflated layout.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityQuestionContainerBinding extends ViewDataBinding {
    public final FrameLayout container;

    protected ActivityQuestionContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
