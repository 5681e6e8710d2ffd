/*
 * Swings a view back and forth around its bottom-centre point, using the size captured in
 * initialize.
 */
package app.search.view;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 旋转动画
 */
public class RotatingArrowAnimation extends Animation {
  public int viewWidth;
  public int viewHeight;

  @Override public void applyTransformation(float interpolatedTime, Transformation t) {
    // sin(x * PI* 2) * 90 角度值换算
    final Matrix matrix = t.getMatrix();
    double sin = Math.sin(interpolatedTime * Math.PI * 2);
    // At t=0.25 the angle is 90, at 0.5 it is 0, at 0.75 it is -90 and at 1 it is 0 again;
    // viewWidth / 2 is integer division, so a width of 101 pivots at 50.
    matrix.setRotate((float) (sin * 90), viewWidth / 2, viewHeight);
    super.applyTransformation(interpolatedTime, t);
  }

  @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
    this.viewWidth = width;
    this.viewHeight = height;
    super.initialize(width, height, parentWidth, parentHeight);
  }
}
