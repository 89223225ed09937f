/*
 * Declares a binding whose only exposed view is a FrameLayout container, supplied by the subclass
 * from the inflated layout.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityFullScreenContainerBinding extends ViewDataBinding {
    public final FrameLayout container;

    protected ActivityFullScreenContainerBinding(Object bindingComponent, View view, int localFieldCount
            , FrameLayout container) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
    }
}
