package com.melnezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.melnezo.app.data.database.courses.Course;

/**
 * Written by hand in place of the generated base of FragmentCourseDetailBindingImpl: the views of
 * the course detail layout, in the order the Impl passes them, and the Course variable.
 */
public abstract class FragmentCourseDetailBinding extends ViewDataBinding {
  public final LinearLayout highlightLayout;

  public final LinearLayout featuresLayout;

  public final LinearLayout includesLayout;

  public final TextView instructorText;

  public final TextView shortDescText;

  public final ReadMoreTextView longDescText;

  public final TextView titleText;

  protected Course mCourse;

  protected FragmentCourseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineEnd, Guideline guidelineStart, LinearLayout highlightLayout,
      LinearLayout featuresLayout, LinearLayout includesLayout, TextView tvFeatures,
      TextView tvIncludes, TextView instructorText, TextView shortDescText,
      ReadMoreTextView longDescText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.highlightLayout = highlightLayout;
    this.featuresLayout = featuresLayout;
    this.includesLayout = includesLayout;
    this.instructorText = instructorText;
    this.shortDescText = shortDescText;
    this.longDescText = longDescText;
    this.titleText = titleText;
  }
}
