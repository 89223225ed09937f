/*
 * Fills the large course card from three variables: a visibility flag, a promo list and a course.
 * Each setter stores its value, ORs its own bit into mDirtyFlags under the lock and requests a
 * rebind. The bits are 0x1 for visible, 0x2 for promos and 0x4 for course; invalidateAll sets 0x8,
 * which stands for all. executeBindings snapshots and clears the flags, then updates only the
 * views whose inputs changed. These are the visibility of the two price texts, the course's texts,
 * image and prices, and the promo list, which depends on both the promos and the course.
 */
package com.melnezo.app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melnezo.app.R;
import com.melnezo.app.data.database.courses.Course;
import com.melnezo.app.data.models.promotions.CourseTextPromo;

import java.util.List;

public class ItemCourseBigBindingImpl extends ItemCourseBigBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only one view is placed by id, into slot 8; the constructor reads slots 0 to 7 as the card
     * root and the bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftContainer, 8);
    }

    // views
    private final androidx.cardview.widget.CardView cardRoot;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemCourseBigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots, matching indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemCourseBigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.levelText.setTag(null);
        this.levelContainer.setTag(null);
        this.coverImage.setTag(null);
        this.promoContainer.setTag(null);
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.durationText.setTag(null);
        this.shortDescText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies outside the three setter bits, and every view block's mask includes it, so
            // a full invalidation refreshes all of them.
            mDirtyFlags = 0x8L;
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
        // Ids 3, 5 and 4 select visible, promos and course. A value of another type throws in the
        // cast, and the List cast is unchecked, so element types are not verified here.
        if (3 == variableId) {
            setVisible((Boolean) variable);
        } else if (5 == variableId) {
            setPromos((List<CourseTextPromo>) variable);
        } else if (4 == variableId) {
            setCourse((Course) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisible(Boolean Visible) {
        this.mVisible = Visible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setPromos(List<CourseTextPromo> Promos) {
        this.mPromos = Promos;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setCourse(Course Course) {
        this.mCourse = Course;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
        // Locals start as defaults, and a view block whose inputs were not read uses them; for
        // example, with a null course, the title, description and cover stay null.
        java.lang.Boolean visible = mVisible;
        java.lang.String courseShort_desc = null;
        java.util.List<com.melnezo.app.data.models.promotions.CourseTextPromo> promos = mPromos;
        java.lang.String courseCover_pic = null;
        com.melnezo.app.data.database.courses.Course course = mCourse;
        java.lang.String courseTitle = null;
        boolean ViewdataBindingsafeUnboxVisible = false;
        int priceVisibility = 0;

        // 0x9 joins the visible bit 0x1 and the full bit 0x8. When visible is null or false,
        // priceVisibility becomes GONE; when it is true, priceVisibility stays 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
            // read ViewDataBinding.safeUnbox(visible)
            ViewdataBindingsafeUnboxVisible = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0x9L) != 0) {
                if (ViewdataBindingsafeUnboxVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if (!ViewdataBindingsafeUnboxVisible) {
                priceVisibility = android.view.View.GONE;
            }
        }
        // Course fields are read when bit 0x4 or 0x8 is set, for example after setCourse or on the
        // first bind. A promos-only change (0x2) skips the reads.
        if (((dirtyFlags & 0xeL) != 0) && ((dirtyFlags & 0xcL) != 0)) {
            if (course != null) {
                // read course.shortDesc
                courseShort_desc = course.getShortDesc();
                // read course.coverPic
                courseCover_pic = course.getCoverPic();
                // read course.title
                courseTitle = course.getTitle();
            }
        }
        // Both price texts take the same visibility value, so hiding one always hides the other.
        if ((dirtyFlags & 0x9L) != 0) {
            this.levelText.setVisibility(priceVisibility);
            this.durationText.setVisibility(priceVisibility);
        }
        // Mask 0xc joins the course bit and the full bit. The price and highlight adapters receive
        // the whole course, while the image, title and description get the fields read above,
        // which are null for a null course.
        if ((dirtyFlags & 0xcL) != 0) {
            com.melnezo.app.adapters.BindingAdapterKt.setDiscountedPrice(this.levelText, course);
            com.melnezo.app.adapters.BindingAdapterKt.setCourseHighlight(this.levelContainer, course);
            com.melnezo.app.adapters.BindingAdapterKt.setImageUrlWithFallback(this.coverImage, courseCover_pic, (Drawable) null);
            com.melnezo.app.adapters.BindingAdapterKt.setActualPrice(this.durationText, course);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shortDescText, courseShort_desc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, courseTitle);
        }
        // 0xe joins promos 0x2, course 0x4 and full 0x8, because the promo list is laid out from
        // both the promos and the course; a visibility-only change leaves it untouched.
        if ((dirtyFlags & 0xeL) != 0) {
            com.melnezo.app.adapters.BindingAdapterKt.setPromoList(this.promoContainer, promos, course);
        }
    }
}
