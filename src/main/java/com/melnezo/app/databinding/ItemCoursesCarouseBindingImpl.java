/*
 * Binds a courses carousel row: setItem stores a pair of a title string and a course list, sets
 * dirty bit 0x1 and schedules a rebind. executeBindings then writes only the pair's first element
 * into titleView, and never reads the course list. Bit 0x2 is the full-refresh bit set by
 * invalidateAll. Both bits are read and cleared together under the object's lock.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.R;

public class ItemCoursesCarouseBindingImpl extends ItemCoursesCarouseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These entries fill array slots by view ID rather than by binding tag: one entry puts the
        // view cast as the subtitle into index 2, and R.id.coursesRecycler puts the recycler into
        // index 3.
        sViewsWithIds.put(2131362621, 2);
        sViewsWithIds.put(R.id.coursesRecycler, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemCoursesCarouseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root ConstraintLayout, 1 the title, 2 the subtitle and 3 the
        // recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemCoursesCarouseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags are cleared only on the root and the title; the other two views come from the ID
        // table above.
        this.titleView.setTag(null);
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
        // Only id 4 is accepted; every other id returns false.
        if (4 == variableId) {
            setItem((kotlin.Pair<java.lang.String, java.util.List<com.melnezo.app.data.database.courses.Course>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(kotlin.Pair<java.lang.String, java.util.List<com.melnezo.app.data.database.courses.Course>> Courses) {
        this.mCourses = Courses;
        synchronized(this) {
            // OR-ing preserves a pending refresh bit: 0x2 | 0x1 = 0x3 still triggers the single
            // read below.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.Pair<java.lang.String, java.util.List<com.melnezo.app.data.database.courses.Course>> courses = mCourses;
        java.lang.String coursesFirst = null;

        // Either the pair bit or the refresh bit triggers the read. With a null pair, the title is
        // set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if ((courses) != (null)) {
                    // read courses.getFirst()
                    coursesFirst = courses.getFirst();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, coursesFirst);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
