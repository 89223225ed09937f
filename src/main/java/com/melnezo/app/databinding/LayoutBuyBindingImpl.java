/*
 * Binds a Course into a purchase card. The constructor maps a four-slot view array (CardView root
 * at 0, button at 1, description at 2, price at 3) and queues the first bind. setCourse stores the
 * course and marks it dirty. executeBindings then picks the button label from the course's free
 * flag and passes the course to the BindingAdapterKt helpers for the price and description text.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.adapters.BindingAdapterKt;
import com.melnezo.app.data.database.courses.Course;

public class LayoutBuyBindingImpl extends LayoutBuyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: course changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @NonNull
    private final CardView mboundView0;

    public LayoutBuyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutBuyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (Button) bindings[1]
                , (TextView) bindings[2]
        );
        this.priceText.setTag(null);
        this.buyButton.setTag(null);
        this.descriptionText.setTag(null);
        // The root CardView has no public field in the base class, so it is kept here only to
        // clear its tag.
        this.mboundView0 = (CardView) bindings[0];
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setCourse((Course) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Updates the field before flagging it, so the scheduled pass sees the new course.
     */
    @Override
    public void setCourse(Course course) {
        this.course = course;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * Takes and clears the flags under the lock. Either bit 0x1 or 0x2 drives a full pass, for
     * example the initial 0x2 set by invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // courseFree starts false, so a null course is treated as not free and gets the non-free
        // label.
        boolean courseFree = false;
        java.lang.String buyButtonAndroidStringBuy = null;
        // Local copy keeps the same course across the reads and the view updates below.
        com.melnezo.app.data.database.courses.Course course = this.course;

        if ((dirtyFlags & 0x3L) != 0) {

                if (course != null) {
                    // read course.free
                    courseFree = course.isFree();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (courseFree) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // pick the button label by course.free
                buyButtonAndroidStringBuy = ((courseFree) ? (buyButton.getResources().getString(2131820910)) : (buyButton.getResources().getString(2131820594)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setDiscountedPrice and setActualPrice receive the course as it is, null
            // included.
            BindingAdapterKt.setDiscountedPrice(this.priceText, course);
            // The button text is the label chosen above from the free flag.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyButton, buyButtonAndroidStringBuy);
            BindingAdapterKt.setActualPrice(this.descriptionText, course);
        }
    }
}
