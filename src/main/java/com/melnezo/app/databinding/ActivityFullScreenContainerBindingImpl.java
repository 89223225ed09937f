/*
 * Binds a layout whose root view is itself the FrameLayout container. With no id map, mapBindings
 * fills one slot, the root, which becomes container. The binding holds no variables, so a rebind
 * only clears its dirty flags.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityFullScreenContainerBindingImpl extends ActivityFullScreenContainerBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        // No view ids are mapped, because the only view needed is the root in slot 0.
        sparseIntArray = null;
    }

    private long dirtyFlags = -1;

    public ActivityFullScreenContainerBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 1, includedLayouts, sparseIntArray));
    }

    private ActivityFullScreenContainerBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] objects) {
        super(dataBindingComponent, view, 0,
                (FrameLayout) objects[0]);
        // Clears the container's tag after mapping; setRootTag then stores this binding on the
        // root.
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the starting -1, counts as pending until executeBindings
            // zeroes the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
