/*
 * Binds a Course to the course info screen's cover image, title and instructor name, and hands the
 * same course down to the included buy layout binding. setCourse marks bit 0x2 and schedules a
 * rebind; invalidateAll sets bit 0x4 and also invalidates the child. executeBindings recomputes
 * the values when either bit is set and pushes them to the views and the child. It then runs the
 * child's pending bindings on every pass, so parent and child refresh together.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.database.courses.Course;

public class FragmentCourseInfoBindingImpl extends FragmentCourseInfoBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are nine slots in all. The included layout tagged layout_buy inside slot 0 becomes
        // the binding in slot 4, and the id table below fills slots 5 to 8.
        sIncludedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludedLayouts.setIncludes(
            0, new String[] {"layout_buy"}, new int[] {4}, new int[] {2131558572});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362639, 5);
        sViewsWithIds.put(R.id.imageView2, 6);
        sViewsWithIds.put(R.id.courseInfoContainer, 7);
        sViewsWithIds.put(R.id.courseContentContainer, 8);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public FragmentCourseInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentCourseInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 here. bindings[4] is a binding object rather than a view, and
        // rootLayout comes from slot 5, the first entry of the id table.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.melnezo.app.databinding.LayoutBuyBinding) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        this.coverImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.instructorNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is this class's full-invalidate bit. The child is invalidated too, so both
                // redraw on the next pass.
                mDirtyFlags = 0x4L;
        }
        layoutBuy.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending here, because this binding's pass is what
        // runs it.
        if (layoutBuy.hasPendingBindings()) {
            return true;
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

    public void setCourse(Course Course) {
        this.mCourse = Course;
        synchronized(this) {
            // 0x2 is this screen's course bit, unlike 0x1 in the detail screen.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.database.courses.Course course = mCourse;
        java.lang.String courseTitle = null;
        java.lang.String courseInstructorInInstructorName = null;
        java.lang.String courseCoverPic = null;
        com.melnezo.app.data.database.courses.Instructor courseInstructorInInstructor = null;
        io.objectbox.relation.ToOne<com.melnezo.app.data.database.courses.Instructor> courseInstructor = null;

        // Example: setCourse leaves 0x2, and 0x2 & 0x6 = 0x2, so the cover, title and name are
        // recomputed. A null course makes all three null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (course != null) {
                    // read course.instructor
                    courseInstructor = course.getInstructor();
                    // read course.coverPic
                    courseCoverPic = course.getCoverPic();
                    // read course.title
                    courseTitle = course.getTitle();
                }


                if (courseInstructor != null) {
                    // read course.instructor.get()
                    courseInstructorInInstructor = courseInstructor.getTarget();
                }


                if (courseInstructorInInstructor != null) {
                    // read course.instructor.get().name
                    courseInstructorInInstructorName = courseInstructorInInstructor.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // No fallback drawable is supplied to the image adapter.
            com.melnezo.app.adapters.BindingAdapterKt.setImageUrlWithFallback(this.coverImage, courseCoverPic, (android.graphics.drawable.Drawable) null);
            // The course is handed over before executeBindingsOn, so the child binds the new
            // course in this same pass.
            this.layoutBuy.setCourse(course);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, courseTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.instructorNameText, courseInstructorInInstructorName);
        }
        // This call sits outside the mask check, so changes made on the child alone are applied
        // whenever this binding executes.
        executeBindingsOn(layoutBuy);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
