/*
 * Shows a list row with an avatar image on the left, a bold first text line and a smaller second
 * line to its right, and a one-pixel separator along the bottom. Subclasses fill it through the
 * update overloads and updateColors. setPressed switches the row to a blue background with white
 * text and restores the stored colors when released, so firstColor and secondColor are shared
 * between those paths. onMeasure sizes the row from the avatar and the text heights, and onLayout
 * stacks both lines around the avatar's vertical centre.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.images.ImageRepresentationView;

public class TwoLineView extends ViewGroup {

	private ImageRepresentationView avatar;

	private View border;

	private TextView firstLine;

	private TextView secondLine;

	/**
	 * Edge length of the square avatar, passed through Metrics.scale.
	 */
	public static final int AVATAR_SIZE = 60; // Dips

	/**
	 * Normal text colours, reapplied whenever the row stops being pressed.
	 */
	int firstColor = Color.BLACK;
	int secondColor = Appearance.GRAY;

	public TwoLineView(Context context) {
		super(context);

		avatar = new ImageRepresentationView(context);
		addView(avatar);

		firstLine = new TextView(context);
		firstLine.setTypeface(Typeface.DEFAULT_BOLD);
		firstLine.setTextColor(firstColor);
		firstLine.setGravity(Gravity.BOTTOM);
		firstLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
		addView(firstLine);

		secondLine = new TextView(context);
		secondLine.setTextColor(secondColor);
		secondLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
		addView(secondLine);

		border = new View(context);
		border.setBackgroundColor(Appearance.SEPARATOR);
		addView(border);
	}

	protected void update(ImageRepresentation avatar) {
		this.avatar.setImageRepresentationAndSize(avatar, ImageRepresentationSize.Medium);
	}

	protected void update(CharSequence name, CharSequence detail) {
		firstLine.setText(name);
		secondLine.setText(detail);
	}

	protected void update(ImageRepresentation avatar, CharSequence name, CharSequence detail) {
		update(avatar);
		update(name, detail);
	}

	protected void updateColors(int firstColor, int secondColor) {
		this.firstColor = firstColor;
		this.secondColor = secondColor;

		// While the row is pressed the lines stay white, and setPressed applies the new colours on
		// release.
		if (!isPressed()) {
			firstLine.setTextColor(firstColor);
			secondLine.setTextColor(secondColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		// measure first line and second line
		int emptyMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Unspecified specs let each line take its natural unwrapped size, whatever the row width.
		firstLine.measure(emptyMeasureSpec, emptyMeasureSpec);
		secondLine.measure(emptyMeasureSpec, emptyMeasureSpec);

		int avatarHeight = Metrics.scale(AVATAR_SIZE);
		int linesHeight = firstLine.getMeasuredHeight() + secondLine.getMeasuredHeight();
		int height = Math.max(avatarHeight, linesHeight);

		// The row is the taller of the avatar and the text block, plus padding above and below.
		// With a 120-pixel avatar, lines of 40 and 30 and padding 16, the row is 152 pixels tall.
		setMeasuredDimension(width, Geometry.padding() * 2 + height);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		if (pressed) {
			setBackgroundColor(Appearance.BLUE);
			firstLine.setTextColor(Color.WHITE);
			secondLine.setTextColor(Color.WHITE);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
			firstLine.setTextColor(firstColor);
			secondLine.setTextColor(secondColor);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		int height = getHeight();

		// position subviews within their enclosing views
		int padding = Geometry.padding();
		int avatarSize = Metrics.scale(AVATAR_SIZE);

		avatar.layout(padding, padding, padding + avatarSize, padding + avatarSize);

		// height that two lines take
		int linesHeight = firstLine.getMeasuredHeight() + secondLine.getMeasuredHeight();
		// The lines are centred on the avatar, not on the row: the first ends at centerY and the
		// second starts there. With padding 16 and a 120-pixel avatar, centerY is 76.
		int centerY = padding + avatarSize / 2;

		int firstLeftX = padding * 2 + avatarSize;
		int rightX = width - padding;

		// Both lines run from one padding right of the avatar to one padding short of the right
		// edge.
		firstLine.layout(firstLeftX, centerY - firstLine.getMeasuredHeight(), rightX, centerY);
		secondLine.layout(firstLeftX, centerY, rightX, centerY + secondLine.getMeasuredHeight());

		// The separator fills the bottom row of pixels.
		border.layout(0, height - 1, width, height);
	}
}
