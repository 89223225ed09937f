/*
 * Binds an Instructor to the instructor info screen. setInstructor stores it, sets bit 0x1 and
 * schedules a rebind, while invalidateAll sets bit 0x2. executeBindings reads the name, profile
 * picture and bio, formats a title from a string resource and the name, parses the bio as HTML,
 * and writes all four views.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.database.courses.Instructor;

public class FragmentInstructorInfoBindingImpl extends FragmentInstructorInfoBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only slots 5 and 6 come from ids. Slots 1 to 4 are the views with bound values, and slot
        // 0 is the root.
        sViewsWithIds.put(R.id.imageView6, 5);
        sViewsWithIds.put(R.id.courses_header, 6);
    }
    // views
    private final android.widget.ScrollView mboundView0;

    public FragmentInstructorInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentInstructorInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots by field: nameText 3, coursesList 6, titleText 4, headerImage 5, bioText 2 and
        // profileImage 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.nameText.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.bioText.setTag(null);
        this.profileImage.setTag(null);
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
        // 4 is the binding id of the instructor variable
        if (4 == variableId) {
            setInstructor((Instructor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInstructor(Instructor Instructor) {
        this.mInstructor = Instructor;
        synchronized(this) {
            // Bit 0x1 marks a new instructor and passes the 0x3 mask in executeBindings.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.database.courses.Instructor instructor = mInstructor;
        java.lang.String instructorName = null;
        java.lang.String instructorName1 = null;
        java.lang.String instructorBio = null;
        android.text.Spanned htmlBio = null;
        java.lang.String instructorProfilePic = null;

        // Example: setInstructor leaves 0x1, and 0x1 & 0x3 is nonzero, so all four views update. A
        // null instructor still formats the title, with a null argument, and passes a null bio to
        // the HTML parser.
        if ((dirtyFlags & 0x3L) != 0) {



                // Name, picture and bio stay null unless an instructor is set.
                if (instructor != null) {
                    // read instructor.name
                    instructorName = instructor.getName();
                    // read instructor.profilePic
                    instructorProfilePic = instructor.getProfilePic();
                    // read instructor.bio
                    instructorBio = instructor.getBio();
                }


                // format string resource with instructor.name
                instructorName1 = String.format(titleText.getResources().getString(2131820691), instructorName);
                // read Html.fromHtml(instructor.bio)
                htmlBio = android.text.Html.fromHtml(instructorBio);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // nameText gets the raw name and titleText the formatted one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, instructorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, instructorName1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bioText, htmlBio);
            // The profile picture URL goes to a custom adapter; headerImage is not bound here.
            com.melnezo.app.adapters.BindingAdapterKt.setImageUrl(this.profileImage, instructorProfilePic);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
