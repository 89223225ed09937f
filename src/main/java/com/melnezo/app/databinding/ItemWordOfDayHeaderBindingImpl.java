/*
 * Binds a header title string into the header TextView. The constructor maps a two-slot view
 * array, with the LinearLayout root at slot 0 and the TextView at slot 1, and queues an initial
 * bind. setHeaderTitle, or setVariable with id 4, records the title and flags it. executeBindings
 * then copies the current title into the text view whenever either flag bit is set.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemWordOfDayHeaderBindingImpl extends ItemWordOfDayHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, because no view is looked up by ID alone; both array slots come from the layout's
     * bound views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: headerTitle changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ItemWordOfDayHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemWordOfDayHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.headerText.setTag(null);
        // Keeps the root LinearLayout in a private field, since the base class has no public field
        // for it, and clears its tag as it does the header's.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Casts id 4's value to String; any other id returns false and leaves the title unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setHeaderTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeaderTitle(String headerTitle) {
        this.mHeaderTitle = headerTitle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the title after the flags were cleared. A title set in the meantime is bound now
        // and flagged again for the next pass.
        java.lang.String headerTitle = mHeaderTitle;

        // Passes a null title to setText unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, headerTitle);
        }
    }
}
