/*
 * Declares the cover image, title and short-description views of a compact course item and the
 * course they show; a subclass passes the views through this constructor and does the binding.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.data.database.courses.Course;

public abstract class ItemCourseBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.ImageView coverImage;
    public final android.widget.TextView shortDescText;
    public final android.widget.TextView titleText;

    protected ItemCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView coverImage, android.widget.TextView shortDescText, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.shortDescText = shortDescText;
        this.titleText = titleText;
    }

    protected Course mCourse;
}
