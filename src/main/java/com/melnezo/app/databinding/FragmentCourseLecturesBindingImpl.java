/*
 * Wires the course lectures screen: the root frame is slot 0 and the lectures list, found by id,
 * is slot 1. The course variable is accepted but drives no view, so executeBindings only clears
 * the dirty bits. Nothing here touches lecturesList beyond looking it up.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.database.courses.Course;

public class FragmentCourseLecturesBindingImpl extends FragmentCourseLecturesBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lecturesList, 1);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public FragmentCourseLecturesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentCourseLecturesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // 4 is the binding id of the course variable
        if (4 == variableId) {
            setCourse((Course) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the course is stored. No dirty bit is set and no rebind is requested, so setting a
     * course changes nothing on screen through this class.
     */
    public void setCourse(Course Course) {
        this.mCourse = Course;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * The pending bits are cleared so hasPendingBindings turns false; no view is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
