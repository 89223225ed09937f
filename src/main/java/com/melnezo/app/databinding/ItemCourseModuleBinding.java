/*
 * Declares the views and bound variables of a course module row. The views are two guidelines, the
 * thumbnail and lock images, a status container, and the index, duration, title and status texts.
 * A subclass passes the views through the constructor into public final fields and stores the
 * variables through its setters.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.data.database.courses.CourseContent;
import com.melnezo.app.data.database.courses.progress.CourseContentProgress;
import com.melnezo.app.data.database.courses.progress.CourseProgress;
import com.melnezo.app.data.models.TypedItem;

import kotlin.Pair;

public abstract class ItemCourseModuleBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final android.widget.ImageView thumbImage;
    public final android.widget.ImageView lockIcon;
    public final android.widget.LinearLayout statusContainer;
    public final android.widget.TextView indexText;
    public final android.widget.TextView durationText;
    public final android.widget.TextView titleText;
    public final android.widget.TextView statusText;

    protected ItemCourseModuleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.Guideline endGuideline, androidx.constraintlayout.widget.Guideline startGuideline, android.widget.ImageView thumbImage
            , android.widget.ImageView lockIcon, android.widget.LinearLayout statusContainer, android.widget.TextView indexText, android.widget.TextView durationText
            , android.widget.TextView titleText, android.widget.TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.thumbImage = thumbImage;
        this.lockIcon = lockIcon;
        this.statusContainer = statusContainer;
        this.indexText = indexText;
        this.durationText = durationText;
        this.titleText = titleText;
        this.statusText = statusText;
    }

    protected CourseProgress mCourseProgress;

    /**
     * A primitive int that the subclass stores without marking anything dirty, so changing it
     * never redraws the row.
     */
    protected int mPosition;

    /**
     * Boxed, so null is possible; the subclass unboxes it with safeUnbox, which turns null into
     * false.
     */
    protected Boolean mUnlocked;

    protected CourseContentProgress mContentProgress;

    /**
     * The first value becomes the row's number with a trailing dot; the second wraps the course
     * content whose title and preview flag the row shows.
     */
    protected Pair<Integer, TypedItem<CourseContent>> mItemPair;
}
