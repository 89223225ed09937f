/*
 * Binds a numbered question button: setPosition stores an index, sets dirty bit 0x2 and schedules
 * a rebind, and executeBindings writes position + 1 as the button text. The label is stored but
 * not shown. Bit 0x4 is the full-refresh bit from invalidateAll; the flag mapping assigns no
 * meaning to 0x1.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemQuesListBindingImpl extends ItemQuesListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public ItemQuesListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the RelativeLayout root and 1 is the question button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemQuesListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.questionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The refresh bit here is 0x4 because the mapping reserves 0x2 for position.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 routes to setLabel and id 7 to setPosition. The (int) cast unboxes, so a null value
        // for id 7 throws NullPointerException and a non-Integer throws ClassCastException.
        if (4 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setPosition((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLabel(java.lang.String Label) {
        this.mLabel = Label;
    }
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // OR-ing keeps a pending refresh: 0x4 | 0x2 = 0x6, and one pass serves both.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock lets a later setPosition schedule a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int position = mPosition;
        java.lang.String questionButtonAndroidStringValueOfPositionPlus1 = null;

        // Mask 0x6 fires on a position change or a refresh; position 0 shows "1" and position 9
        // shows "10". Integer.MAX_VALUE would wrap to a negative number.
        if ((dirtyFlags & 0x6L) != 0) {

                questionButtonAndroidStringValueOfPositionPlus1 = java.lang.String.valueOf((position) + (1));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionButton, questionButtonAndroidStringValueOfPositionPlus1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): position
        flag 2 (0x4L): null
    flag mapping end*/
}
