/*
 * Binds an activity layout whose LinearLayout root holds a toolbar view and a FrameLayout
 * container. The constructor gathers the three views into a slot array, hands two of them to the
 * parent and keeps the root. It then marks the binding dirty. With no variables, executeBindings
 * only clears the dirty flags.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.R;

public class ActivityContainerBindingImpl extends ActivityContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        // Maps view ids to slots in the array mapBindings fills: slot 0 is the root, 1 the toolbar
        // and 2 the container. The count of 3 passed below must cover all of them.
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.toolbarLayout, 1);
        sparseIntArray.put(R.id.container, 2);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts non-zero, and the constructor's invalidateAll sets it to 1, so the first pass always
     * counts as pending.
     */
    private long dirtyFlags = -1;

    public ActivityContainerBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includedLayouts, sparseIntArray));
    }

    private ActivityContainerBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] objects) {
        super(dataBindingComponent, view, 0,
                (FrameLayout) objects[2],
                (View) objects[1]);
        this.rootLayout = (LinearLayout) objects[0];
        // The root's tag is cleared once the view sits in its slot, and setRootTag then stores
        // this binding on the root view.
        this.rootLayout.setTag(null);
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
