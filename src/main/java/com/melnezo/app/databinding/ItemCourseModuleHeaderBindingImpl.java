/*
 * Binds one course-module header row: setItem stores a pair, marks it dirty and schedules a
 * rebind, and executeBindings later copies the header of the pair's second element into
 * headerText. Dirty bits link the two steps: bit 0x1 means the item changed and bit 0x2 means a
 * full refresh from invalidateAll. Both bits are read and cleared under the object's lock before
 * any view is written. The constructor finds the two views, clears their tags, attaches itself to
 * the root and requests the first bind.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemCourseModuleHeaderBindingImpl extends ItemCourseModuleHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout rootLayout;

    public ItemCourseModuleHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 2 sizes the bindings array: index 0 is the root LinearLayout and index 1 is
        // the header TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCourseModuleHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.headerText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with only the refresh bit 0x2 and schedules a pass,
        // so the header is written even if setItem is never called; a missing item then writes
        // null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 4 is the only variable this layout accepts; any other id returns false so the caller
        // knows it was not handled.
        if (4 == variableId) {
            setItem((kotlin.Pair<java.lang.Integer, com.melnezo.app.data.models.TypedItem<com.melnezo.app.data.database.courses.CourseContent>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(kotlin.Pair<java.lang.Integer, com.melnezo.app.data.models.TypedItem<com.melnezo.app.data.database.courses.CourseContent>> Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR-ing keeps any pending refresh bit, so one pass serves both: 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            // Taking a snapshot and zeroing it under the lock means a setter that runs while views
            // are being written sets a fresh bit and schedules another pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.Pair<java.lang.Integer, com.melnezo.app.data.models.TypedItem<com.melnezo.app.data.database.courses.CourseContent>> item = mItem;
        java.lang.String itemHeader = null;

        // Mask 0x3 matches either the item bit or the refresh bit. A null pair or a null second
        // element leaves itemHeader null, which clears the text.
        if ((dirtyFlags & 0x3L) != 0) {

                // read item.getSecond()
                com.melnezo.app.data.models.TypedItem<com.melnezo.app.data.database.courses.CourseContent> itemSecond = null;

                if ((item) != (null)) {
                    itemSecond = item.getSecond();
                }
                if ((itemSecond) != (null)) {
                    // read itemSecond.getHeader()
                    itemHeader = itemSecond.getHeader();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, itemHeader);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
