/*
 * Holds the typed views and three bound variables of the large course card; a subclass does the
 * binding. The subclass constructor passes each view in, and the views are kept in public final
 * fields. Callers reach the image, the texts and the level and promo containers through these
 * fields. mVisible, mPromos and mCourse hold the values the subclass reads each time it rebinds.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.data.database.courses.Course;
import com.melnezo.app.data.models.promotions.CourseTextPromo;

import java.util.List;

public abstract class ItemCourseBigBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView levelText;
    public final android.widget.LinearLayout levelContainer;
    public final android.widget.ImageView coverImage;
    public final android.widget.LinearLayout promoContainer;
    public final android.widget.TextView durationText;
    public final android.widget.TextView shortDescText;
    public final android.widget.TextView titleText;

    protected ItemCourseBigBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.TextView levelText, android.widget.LinearLayout levelContainer
            , android.widget.ImageView coverImage, android.widget.LinearLayout promoContainer, android.widget.TextView durationText, android.widget.TextView shortDescText
            , android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.levelText = levelText;
        this.levelContainer = levelContainer;
        this.coverImage = coverImage;
        this.promoContainer = promoContainer;
        this.durationText = durationText;
        this.shortDescText = shortDescText;
        this.titleText = titleText;
    }

    /**
     * This is a boxed Boolean and may be null; the subclass unboxes it with safeUnbox, so null
     * acts as false.
     */
    protected Boolean mVisible;

    protected List<CourseTextPromo> mPromos;

    /**
     * The subclass reads several text fields from this course and also hands the whole object to
     * the price, highlight and promo adapters.
     */
    protected Course mCourse;
}
