/*
 * Binds the course screen layout and forwards its Course variable into the included buy binding.
 * The constructor maps seven slots, passes six views and the buy binding to the parent, and marks
 * everything dirty. setCourse sets a dirty bit and requests a rebind. executeBindings then sets
 * the course on the buy binding and runs that binding's own pending work.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnezo.app.R;
import com.melnezo.app.data.database.courses.Course;

public class FragmentCourseBindingImpl extends FragmentCourseBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray sparseIntArray;

    private final ConstraintLayout rootLayout;

    /**
     * Bit 0x2 marks a changed course and bit 0x4 a full rebind.
     */
    private long dirtyFlags = -1;

    static {
        includedLayouts = new IncludedLayouts(7);
        // The buy layout is included directly in the root at slot 0, and its binding takes slot 3.
        includedLayouts.setIncludes(0, new String[]{"layout_buy"}, new int[]{3}, new int[]{R.layout.layout_buy});
        sparseIntArray = new SparseIntArray();
        // Slot 6 is mapped from the course_pager id and becomes viewPager. Slots 0 and 1, the root
        // and constraintLayout, are not listed here.
        sparseIntArray.put(R.id.iv_course_cover_video, 2);
        sparseIntArray.put(R.id.iv_star, 4);
        sparseIntArray.put(R.id.tabLayout, 5);
        sparseIntArray.put(R.id.course_pager, 6);
    }

    private FragmentCourseBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, 1,
                (LayoutBuyBinding) objects[3],
                (ViewPager) objects[6],
                (View) objects[2],
                (ImageView) objects[4],
                (TabLayout) objects[5],
                (ConstraintLayout) objects[1]);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public FragmentCourseBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 7, includedLayouts, sparseIntArray));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit and overwrites any pending course bit. The course
            // still reaches layoutBuy because 0x4 alone passes the 0x6 mask.
            dirtyFlags = 0x000000004L;
        }
        layoutBuy.invalidateAll();
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (layoutBuy.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the variable id setCourse reports through notifyPropertyChanged; other ids return
        // false.
        if (4 == variableId) {
            setCourse((Course) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCourse(@Nullable Course course) {
        this.course = course;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long
                dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Course course = this.course;
        // For example, after invalidateAll the flags are 0x4, and 0x4 & 0x6 is 0x4, so the current
        // course, even a null one, is pushed to the buy binding.
        if ((dirtyFlags & 0x6L) != 0) {
            layoutBuy.setCourse(course);
        }
        executeBindingsOn(layoutBuy);
    }
}
