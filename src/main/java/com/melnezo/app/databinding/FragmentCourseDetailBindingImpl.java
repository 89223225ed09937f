/*
 * Binds a Course to a scrolling course detail screen. The constructor looks up twelve views. Each
 * setCourse call marks the course bit dirty and schedules a rebind. executeBindings then reads the
 * title, both descriptions, the feature and include lists and the instructor name, and pushes them
 * into the views; a full invalidate also attaches the click listener to the instructor text. A
 * click reaches onViewClick through mCallback1 and opens instructor info for whichever course is
 * current at click time.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.database.courses.Course;

public class FragmentCourseDetailBindingImpl extends FragmentCourseDetailBinding implements com.melnezo.app.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts =
        null;
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a new course and bit 0x2 a full invalidate. Starting at -1 sets every bit, and
     * the constructor's invalidateAll then replaces the value with 0x2 before any pass runs.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.ScrollView mboundView0;
    private final android.view.View.OnClickListener mCallback1;
    static {
        // Views found by id alone land in slots 8 to 11 of the bindings array; slots 0 to 7 hold
        // the root and the remaining views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_start, 8);
        sViewsWithIds.put(R.id.guideline_end, 9);
        sViewsWithIds.put(R.id.tv_includes, 10);
        sViewsWithIds.put(R.id.tv_features, 11);
    }

    public FragmentCourseDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the bindings array length, covering slots 0 to 11, and mapBindings fills each slot
        // with the view it finds for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentCourseDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no property of the course is observed, which is why
        // onFieldChange returns false. The casts pick views by slot number, so a change in the
        // layout means changing these indices.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.borjabravo.readmoretextview.ReadMoreTextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.highlightLayout.setTag(null);
        this.featuresLayout.setTag(null);
        this.includesLayout.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.instructorText.setTag(null);
        this.shortDescText.setTag(null);
        this.longDescText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.melnezo.app.generated.callback.OnClickListener(this, 1);
        // Marks the first full bind, so the first pass both sets the texts and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 bit is replaced. Because 0x2
                // alone still passes the 0x3 mask, the course values are rebound anyway.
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
            // Any other id is not applied and is reported as false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setCourse(Course Course) {
        this.mCourse = Course;
        synchronized(this) {
            // Only the course bit is set, so a plain course change skips the listener block keyed
            // on 0x2.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that property 4 changed before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter running after this point
            // keeps its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.database.courses.Course course = mCourse;
        java.lang.String courseShortDescription = null;
        java.lang.String courseLongDescription = null;
        java.lang.String courseInstructorInInstructorName = null;
        java.util.ArrayList<java.lang.String> CourseFeaturesList = null;
        java.lang.String instructorNameAndNote = null;
        android.text.Spanned htmlLongDescription = null;
        java.util.ArrayList<java.lang.String> CourseIncludesList = null;
        java.lang.String courseTitle = null;
        com.melnezo.app.data.database.courses.Instructor courseInstructorInInstructor = null;
        io.objectbox.relation.ToOne<com.melnezo.app.data.database.courses.Instructor> courseInstructor = null;

        // Example: setCourse after the first bind leaves 0x1, and 0x1 & 0x3 = 0x1, so every value
        // is recomputed. A null course leaves all locals null, and the views receive nulls.
        if ((dirtyFlags & 0x3L) != 0) {

                if (course != null) {
                    // read course.shortDesc
                    courseShortDescription = course.getShortDesc();
                    // read course.title
                    courseTitle = course.getTitle();
                    // read course.featuresList
                    CourseFeaturesList = course.getFeaturesList();
                    // read course.instructor
                    courseInstructor = course.getInstructor();
                    // read course.includeList
                    CourseIncludesList = course.getIncludeList();
                    // read course.longDesc
                    courseLongDescription = course.getLongDesc();
                }

                // read Html.fromHtml(course.longDesc)
                htmlLongDescription = android.text.Html.fromHtml(courseLongDescription);

                // The ToOne relation and its target are each checked before the name is read.
                if (courseInstructor != null) {
                    // read course.instructor.get()
                    courseInstructorInInstructor = courseInstructor.getTarget();
                }

                // With no instructor or no name the suffix is empty, so the text is the resource
                // string followed by a lone space.
                if (courseInstructorInInstructor != null) {
                    // read course.instructor.get().name
                    courseInstructorInInstructorName = courseInstructorInInstructor.getName();
                }
                // read string resource + " " + course.instructor.get().name
                instructorNameAndNote = instructorText.getResources().getString(2131820692) + " " + (courseInstructorInInstructorName != null ? courseInstructorInInstructorName : "");
        }
        // The same mask guards the writes, so views are only touched when the values above were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            // The highlight adapter receives the whole course, which may be null, rather than one
            // of its fields.
            com.melnezo.app.adapters.BindingAdapterKt.setCourseHighlight(this.highlightLayout, course);
            // Features and includes go through the same list adapter with the same marker string.
            com.melnezo.app.adapters.BindingAdapterKt.setLinearLayoutInsert(this.featuresLayout, CourseFeaturesList, "\u25ba");
            com.melnezo.app.adapters.BindingAdapterKt.setLinearLayoutInsert(this.includesLayout, CourseIncludesList, "\u25ba");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.instructorText, instructorNameAndNote);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shortDescText, courseShortDescription);
            // longDescText receives the parsed Spanned, not the raw string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.longDescText, htmlLongDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, courseTitle);
        }
        // Only a full invalidate attaches the listener, because mCallback1 is fixed at
        // construction.
        if ((dirtyFlags & 0x2L) != 0) {

            this.instructorText.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // mCourse is read at click time, so the instructor shown belongs to the latest course set,
        // even while a rebind is pending. sourceId is not examined.
        com.melnezo.app.data.database.courses.Course course = mCourse;

        if (callbackArg_0 != null) {
            android.content.Context callbackContext = callbackArg_0.getContext();

            // course != null
            boolean courseJavaLangObjectNull = false;

            courseJavaLangObjectNull = (course) != (null);
            // A null view, course or ToOne ends the click with no action. The ToOne's target is
            // passed on as returned.
            if (courseJavaLangObjectNull) {
                io.objectbox.relation.ToOne<com.melnezo.app.data.database.courses.Instructor> courseInstructor = course.getInstructor();

                if (courseInstructor != null) {
                    com.melnezo.app.util.CommonUtilsKtKt.openInstructorInfo(callbackContext, courseInstructor.getTarget());
                }
            }
        }
    }
}
