/*
 * Binds a layout whose LinearLayout root holds a FrameLayout container. The constructor maps two
 * slots, passes the container to the parent, clears the root's tag, stores this binding on the
 * root and marks it dirty. It holds no variables, so executeBindings only resets the dirty flags.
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

public class ActivityQuestionContainerBindingImpl extends ActivityQuestionContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = new SparseIntArray();
        // The container fills slot 1 of the two slots requested from mapBindings below; slot 0 is
        // the root.
        sparseIntArray.put(R.id.container, 1);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public ActivityQuestionContainerBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, includedLayouts, sparseIntArray));
    }

    private ActivityQuestionContainerBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] objects) {
        super(dataBindingComponent, view, 0,
                (FrameLayout) objects[1]);
        this.rootLayout = (LinearLayout) objects[0];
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
        // This binding has no variables, so the id and value are ignored and true comes back for
        // any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the lock so that hasPendingBindings turns false;
        // nothing uses their value afterwards.
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
