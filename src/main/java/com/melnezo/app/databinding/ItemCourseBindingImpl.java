/*
 * Shows one course in a compact item as a cover image, a title and a short description. setCourse
 * stores the course, sets bit 0x1 under the lock and asks for a rebind. invalidateAll sets bit 0x2
 * for a full bind and is called from the constructor, so the views are filled even before a course
 * is set. executeBindings snapshots and clears the flags. If either bit is set, it reads the three
 * course fields, which stay null when the course is null, and writes them to the views.
 */
package com.melnezo.app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.melnezo.app.data.database.courses.Course;

public class ItemCourseBindingImpl extends ItemCourseBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No view is placed by id; the constructor reads slot 0 as the root, slot 1 as the cover
        // image, slot 2 as the title and slot 3 as the short description.
        sViewsWithIds = null;
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 4 covers slot indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.coverImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shortDescText.setTag(null);
        this.titleText.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the course variable id, the same id the large course card uses; any other id
        // returns false.
        if (4 == variableId) {
            setCourse((Course) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCourse(Course Course) {
        this.mCourse = Course;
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
            // Clearing under the lock means a setCourse that lands mid-bind sets 0x1 again and
            // gets its own pass.
            mDirtyFlags = 0;
        }
        java.lang.String courseCover_pic = null;
        java.lang.String courseShort_desc = null;
        com.melnezo.app.data.database.courses.Course course = mCourse;
        java.lang.String courseTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (course != null) {
                // read course.coverPic
                courseCover_pic = course.getCoverPic();
                // read course.title
                courseTitle = course.getTitle();
                // read course.shortDesc
                courseShort_desc = course.getShortDesc();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The three views are written together, so any course change or full rebind refreshes
            // the image and both texts at once.
            com.melnezo.app.adapters.BindingAdapterKt.setImageUrlWithFallback(this.coverImage, courseCover_pic, (Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shortDescText, courseShort_desc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, courseTitle);
        }
    }
}
