/*
 * Draws a red rectangle with the close drawable centred in it, sized to the drawable's intrinsic
 * size plus padding on every side.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sollabex.sollabex.R;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;

public class XView extends View {

	private Drawable x;

	public XView(Context context) {
		super(context);

		x = getResources().getDrawable(R.drawable.close);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = x.getIntrinsicWidth();
		int height = x.getIntrinsicHeight();
		int padding = Geometry.padding();
		// The parent's specs are ignored: a 48-pixel icon with padding 16 gives an 80 by 80 view.
		setMeasuredDimension(width + 2 * padding, height + 2 * padding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		Paint backColor = new Paint();
		backColor.setColor(Appearance.RED);
		canvas.drawRect(0, 0, width, height, backColor);

		int xWidth = x.getIntrinsicWidth();
		int xHeight = x.getIntrinsicHeight();

		// Centres the icon at its intrinsic size: in an 80-wide view, a 48-wide icon spans 16 to
		// 64.
		x.setBounds(width / 2 - xWidth / 2, height / 2 - xHeight / 2, width / 2 + xWidth / 2, height / 2 + xHeight / 2);

		x.draw(canvas);
	}

}
