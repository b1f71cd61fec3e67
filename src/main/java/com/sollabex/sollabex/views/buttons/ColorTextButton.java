/*
 * Hosts one TextView child over the colored background and sizes the button to fit the text. The
 * text is placed either centered or left-aligned after the padding. setText requests a layout
 * because the measured size depends on the text. The text color follows the pressed state through
 * the setPressed override and the two content-color overrides.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.sollabex.sollabex.utility.Geometry;

public class ColorTextButton extends ColorButton {

	private boolean centered = true;
	private TextView textView;

	public ColorTextButton(Context context) {
		super(context);

		textView = new TextView(context);
		// Starts with the default content color, since a newly built view is not pressed.
		textView.setTextColor(getDefaultContentColor());
		addView(textView);
	}

	public boolean isCentered() {
		return centered;
	}

	/**
	 * Read only in onLayout, so the change appears at the next layout pass.
	 */
	public void setCentered(boolean centered) {
		this.centered = centered;
	}

	public void setText(CharSequence text) {
		textView.setText(text);

		requestLayout();
	}

	public void setTypeface(Typeface typeface) {
		textView.setTypeface(typeface);
	}

	public void setTextSize(int unit, float size) {
		textView.setTextSize(unit, size);
	}

	public TextView getTextView() {
		return textView;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		// Pressed state swaps the text color here, while the base class redraws the background.
		textView.setTextColor(pressed ? getPressedContentColor() : getDefaultContentColor());
	}

	@Override
	public void setDefaultContentColor(int defaultContentColor) {
		super.setDefaultContentColor(defaultContentColor);

		if (! isPressed()) {
			textView.setTextColor(defaultContentColor);
		}
	}

	@Override
	public void setPressedContentColor(int pressedContentColor) {
		super.setPressedContentColor(pressedContentColor);

		if (isPressed()) {
			textView.setTextColor(pressedContentColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with UNSPECIFIED lets the text take its natural size, so the button's size
		// always equals the text's size whatever the parent allows.
		int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		textView.measure(unspecifiedSpec, unspecifiedSpec);

		setMeasuredDimension(textView.getMeasuredWidth(), textView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = getWidth();
		int height = getHeight();

		int textWidth = textView.getMeasuredWidth();
		int textHeight = textView.getMeasuredHeight();

		if (centered) {
			// Integer halves can shave a pixel off odd sizes. With width 100 and text width 41,
			// left is 50−20=30 and right is 50+20=70, a 40 px box.
			textView.layout(width / 2 - textWidth / 2, height / 2 - textHeight / 2, width / 2 + textWidth / 2, height / 2 + textHeight / 2);
		} else {
			// Left aligned after the padding. The right edge is clamped so the text never extends
			// past width - padding.
			int padding = Geometry.padding();

			textView.layout(padding, height / 2 - textHeight / 2, Math.min(padding + textWidth, width - padding), height / 2 + textHeight / 2);
		}
	}
}
