/*
 * Moves a view along a quadratic Bezier curve: initialize turns the four constructor values into
 * start, end and control points, and applyTransformation translates the view to the curve point
 * for each interpolated time.
 */
package cn.brivovia.live.common.util.anim;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BezierAnimation extends Animation {

	private PointF startPoint, controlPoint, endPoint;
	private float startX, endX, startY, endY;
	private int xStartType = 0, xEndType = 0, yStartType = 0, yEndType = 0;
	private float xStartValue = 0.0F, xEndValue = 0.0F, yStartValue = 0.0F, yEndValue = 0.0F;

	public BezierAnimation(float startX, float endX, float startY, float endY) {
		xStartValue = startX;
		xEndValue = endX;
		yStartValue = startY;
		yEndValue = endY;
		xStartType = 0;
		xEndType = 0;
		yStartType = 0;
		yEndType = 0;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float x = bezierValue(interpolatedTime, startPoint.x, controlPoint.x, endPoint.x);
		float y = bezierValue(interpolatedTime, startPoint.y, controlPoint.y, endPoint.y);

		t.getMatrix().setTranslate(x, y);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Type 0 is Animation.ABSOLUTE, so each value is used as given, in pixels, regardless of
		// view or parent size.
		startX = resolveSize(xStartType, xStartValue, width, parentWidth);
		endX = resolveSize(xEndType, xEndValue, width, parentWidth);
		startY = resolveSize(yStartType, yStartValue, height, parentHeight);
		endY = resolveSize(yEndType, yEndValue, height, parentHeight);

		startPoint = new PointF(startX, startY);
		endPoint = new PointF(endX, endY);
		// The control point (startX, endY) bends the path: from 0,0 to 100,200 at time 0.5, x is
		// 25 but y is already 150, so vertical motion leads.
		controlPoint = new PointF(startX, endY);
	}

	// Quadratic Bezier interpolation between three points
	private long bezierValue(float time, float point1, float point2, float point3) {
		return Math.round(Math.pow((1 - time), 2) * (point1) + 2 * (1 - time) * time * point2 + Math.pow(time, 2) * (point3));
	}
}
