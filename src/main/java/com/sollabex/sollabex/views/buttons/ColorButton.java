/*
 * Draws a rounded rectangle over the whole view, filled with one of two background colors chosen
 * by the pressed state. It also holds a pair of content colors that subclasses apply to whatever
 * they draw on top. The background-color setters and setPressed call invalidate, so the next
 * onDraw picks up the change. The content-color setters and setRadius only store values. onLayout
 * places nothing, so a subclass that adds children must position them itself. The defaults are a
 * red background, black when pressed, and white content in both states.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.sollabex.sollabex.utility.Appearance;

public abstract class ColorButton extends ViewGroup {

	public final int DEFAULT_RADIUS = 3;

	private int pressedColor = Color.BLACK;
	private int defaultColor = Appearance.RED;
	private int defaultContentColor = Color.WHITE;
	private int pressedContentColor = Color.WHITE;
	/**
	 * Corner radius in pixels, used for both the x and y radius of the rounded rectangle.
	 */
	private int radius;

	public ColorButton(Context context) {
		super(context);

		// A ViewGroup skips onDraw by default; clearing this flag makes onDraw run so the
		// background gets painted.
		setWillNotDraw(false);
		radius = DEFAULT_RADIUS;
	}

	public void setColors(int defaultColor, int defaultContentColor, int pressedColor, int pressedContentColor) {
		this.defaultColor = defaultColor;
		this.defaultContentColor = defaultContentColor;
		this.pressedColor = pressedColor;
		this.pressedContentColor = pressedContentColor;

		invalidate();
	}
	
	public int getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;

		invalidate();
	}

	public int getPressedColor() {
		return pressedColor;
	}

	public void setPressedColor(int pressedColor) {
		this.pressedColor = pressedColor;

		invalidate();
	}

	public int getDefaultContentColor() {
		return defaultContentColor;
	}

	public void setDefaultContentColor(int defaultContentColor) {
		this.defaultContentColor = defaultContentColor;
	}

	public int getPressedContentColor() {
		return pressedContentColor;
	}

	public void setPressedContentColor(int pressedContentColor) {
		this.pressedContentColor = pressedContentColor;
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Stored only, so the new radius shows at the next redraw triggered elsewhere.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		invalidate();	
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas);
	}

	/**
	 * Fills from (0,0) to (width,height) with a fresh anti-aliased paint on each call. For
	 * example, a 100×40 view with radius 3 gets a 100×40 fill with 3 px rounded corners.
	 */
	protected void drawBackground(Canvas canvas) {
		Paint rectPaint = new Paint();
		rectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rectPaint.setColor(isPressed() ? pressedColor : defaultColor);

		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, rectPaint);
	}
}
