/*
 * Declares the views of a course screen: a tab layout and pager, a cover view, a star image, a
 * constraint layout and an included buy layout. It also holds the Course variable. The subclass
 * supplies each view and writes course from its setter, which passes the course on to the buy
 * layout.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnezo.app.data.database.courses.Course;

public abstract class FragmentCourseBinding extends ViewDataBinding {
    public final LayoutBuyBinding layoutBuy;
    public final ViewPager viewPager;
    public final View ivCourseCoverVideo;
    public final ImageView ivStar;

    protected Course course;
    public final TabLayout tabLayout;
    public final ConstraintLayout constraintLayout;

    protected FragmentCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LayoutBuyBinding layoutBuy, ViewPager viewPager, View ivCourseCoverVideo,
            ImageView ivStar, TabLayout tabLayout, ConstraintLayout constraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutBuy = layoutBuy;
        // Links the included buy binding to this one as its container as soon as it is stored.
        setContainedBinding(this.layoutBuy);
        this.viewPager = viewPager;
        this.ivCourseCoverVideo = ivCourseCoverVideo;
        this.ivStar = ivStar;
        this.tabLayout = tabLayout;
        this.constraintLayout = constraintLayout;
    }
}
