/*
 * Holds the course info screen's views, including the included buy layout binding, and the course
 * variable its subclass binds; every view field is final and set once in the constructor.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.database.courses.Course;

public abstract class FragmentCourseInfoBinding extends ViewDataBinding {
  public final ImageView coverImage;

  /**
   * Binding of the included buy layout. setContainedBinding links it to this binding, so its
   * rebind requests are routed through this parent.
   */
  public final LayoutBuyBinding layoutBuy;

  public final FrameLayout courseContentContainer;

  public final FrameLayout courseInfoContainer;

  public final ImageView headerImage;

  public final TextView titleText;

  public final TextView instructorNameText;

  public final ConstraintLayout rootLayout;

  /**
   * The course last set through the subclass; it stays null until one is set.
   */
  protected Course mCourse;

  protected FragmentCourseInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, LayoutBuyBinding layoutBuy, FrameLayout courseContentContainer,
      FrameLayout courseInfoContainer, ImageView headerImage, TextView titleText,
      TextView instructorNameText, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.layoutBuy = layoutBuy;
    setContainedBinding(this.layoutBuy);
    this.courseContentContainer = courseContentContainer;
    this.courseInfoContainer = courseInfoContainer;
    this.headerImage = headerImage;
    this.titleText = titleText;
    this.instructorNameText = instructorNameText;
    this.rootLayout = rootLayout;
  }
}
