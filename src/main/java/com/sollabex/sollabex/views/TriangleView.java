/*
 * Builds the path from the current bounds on every draw, so a resize reshapes the triangle and
 * setColor redraws it.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A filled triangle pointing down over the view's bounds, white until a color is set.
 */
public class TriangleView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TriangleView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(width, 0);
		// The apex sits at the bottom middle: a 100 by 40 view gives corners (0,0), (100,0) and
		// (50,40).
		path.lineTo(width / 2f, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
