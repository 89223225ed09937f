/*
 * Draws a score as a ring: a light grey full circle with a green arc over it, swept clockwise from
 * twelve o'clock in proportion to shownValue / maxValue, and the rounded value in the centre.
 * setCurrentValue shows a score at once. animateProgress moves shownValue from 0 up to
 * currentValue over one second and redraws on each frame. onDraw reads only shownValue, so what is
 * drawn can lag behind currentValue while an animation runs.
 */
package com.melnezo.app.views.progressCircle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A score circle: an arc filled to currentValue out of maxValue, with the value written in the
 * middle. animateProgress() runs the arc and the number up from 0 to currentValue.
 */
public class ProgressCircleLayout extends FrameLayout {
  private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bounds = new RectF();
  private Interpolator interpolator;
  private int currentValue;
  /**
   * The score that fills the whole ring; a score of 5 sweeps half the circle.
   */
  private int maxValue = 10;
  /**
   * The value actually drawn. It equals currentValue except while the animator is moving it
   * upward.
   */
  private float shownValue;
  private ValueAnimator animator;

  public ProgressCircleLayout(Context context) {
    this(context, null);
  }

  public ProgressCircleLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // FrameLayout, like other ViewGroups, skips onDraw unless this flag is cleared, and the ring
    // would then never appear.
    setWillNotDraw(false);
    float density = getResources().getDisplayMetrics().density;
    track.setStyle(Paint.Style.STROKE);
    // 8 dp turned into pixels: at density 2 the ring is 16 px thick.
    track.setStrokeWidth(8 * density);
    track.setColor(Color.LTGRAY);
    arc.setStyle(Paint.Style.STROKE);
    arc.setStrokeWidth(8 * density);
    arc.setColor(Color.rgb(67, 160, 71));
    text.setTextAlign(Paint.Align.CENTER);
    text.setTextSize(28 * density);
  }

  public int getCurrentValue() {
    return currentValue;
  }

  /** Sets the score and shows it at once; animateProgress() replays it from 0. */
  public void setCurrentValue(int value) {
    // Cancelling first stops a running animation's update listener from overwriting the new
    // shownValue on its next frame.
    if (animator != null) {
      animator.cancel();
    }
    // Negative scores clamp to 0 and so draw an empty arc with "0" in the middle.
    currentValue = Math.max(0, value);
    shownValue = currentValue;
    invalidate();
  }

  public void setInterpolator(Interpolator interpolator) {
    this.interpolator = interpolator;
  }

  public void animateProgress() {
    if (animator != null) {
      animator.cancel();
    }
    // The animator starts from the currentValue present now; a later setCurrentValue cancels it.
    // When currentValue is 0 it animates 0 to 0 and draws nothing new.
    animator = ValueAnimator.ofFloat(0f, currentValue);
    animator.setDuration(1000);
    if (interpolator != null) {
      animator.setInterpolator(interpolator);
    }
    animator.addUpdateListener(a -> {
      shownValue = (float) a.getAnimatedValue();
      invalidate();
    });
    animator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The stroke is centred on the arc's path, so the circle is shrunk by one stroke width on each
    // side to keep it inside the view. In a 200 x 300 view with a 16 px stroke, size is 168, left
    // is 16 and top is 66.
    float inset = track.getStrokeWidth();
    float size = Math.min(getWidth(), getHeight()) - 2 * inset;
    // The view is too small, or not yet laid out, to hold the ring, so nothing is drawn.
    if (size <= 0) {
      return;
    }
    float left = (getWidth() - size) / 2f;
    float top = (getHeight() - size) / 2f;
    bounds.set(left, top, left + size, top + size);
    canvas.drawArc(bounds, 0, 360, false, track);
    // A start angle of -90 is twelve o'clock. The fraction is capped at 1 so scores above maxValue
    // draw a full ring: 7 of 10 sweeps 252 degrees, and 14 of 10 sweeps 360.
    canvas.drawArc(bounds, -90, 360f * Math.min(1f, shownValue / maxValue), false, arc);
    // Ascent is negative, so subtracting half of (descent + ascent) lowers the baseline and
    // centres the glyphs vertically on the ring.
    float y = bounds.centerY() - (text.descent() + text.ascent()) / 2f;
    canvas.drawText(String.valueOf(Math.round(shownValue)), bounds.centerX(), y, text);
  }
}
