/*
 * Draws a drawable centered on the colored background, tinted with the content color for the
 * current pressed state. When a drawable is set, the view measures to the drawable's intrinsic
 * size and ignores the parent's specs. Each content-color setter redraws only when the color it
 * changed is the one currently shown.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ColorDrawableButton extends ColorButton {

	private Drawable drawable;
	
	public ColorDrawableButton(Context context) {
		super(context);
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (drawable != null) {
			setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setDefaultContentColor(int defaultContentColor) {
		super.setDefaultContentColor(defaultContentColor);
		
		if (! isPressed()) {
			invalidate();
		}
	}

	@Override
	public void setPressedContentColor(int pressedContentColor) {
		super.setPressedContentColor(pressedContentColor);
		
		if (isPressed()) {
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn first so the drawable lands on top of it.
		super.onDraw(canvas);
		
		if (drawable != null) {
			int centerX = getWidth() / 2;
			int centerY = getHeight() / 2;

			int halfWidth = drawable.getIntrinsicWidth() / 2;
			int halfHeight = drawable.getIntrinsicHeight() / 2;

			int contentColor = isPressed() ? getPressedContentColor() : getDefaultContentColor();

			// Bounds are centered using intrinsic sizes halved with integer division. In a 48×48
			// view a 24×24 drawable spans 12 to 36; an odd size such as 25 also gives 12 to 36,
			// one pixel narrower.
			drawable.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
			// SRC_ATOP paints contentColor only where the drawable has opaque pixels, so its shape
			// is kept while its colors are replaced.
			drawable.setColorFilter(contentColor, PorterDuff.Mode.SRC_ATOP);
			drawable.draw(canvas);
		}
	}
}
