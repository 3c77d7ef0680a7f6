/*
 * Draws a download ring whose arc grows clockwise from the top as setProgress changes the value
 * and triggers a redraw.
 */
package cn.belretra.singlebook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度，progress为百分比
 */
public class CircleProgress extends View {
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xff2e7d32);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by 2 px, half the 4 px stroke, so the stroke stays inside the view. A
		// progress of 25 sweeps 90 degrees, starting at -90, which is the top.
		RectF oval = new RectF(2, 2, getWidth() - 2, getHeight() - 2);
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
	}
}
