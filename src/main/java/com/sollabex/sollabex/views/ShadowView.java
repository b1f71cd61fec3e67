/*
 * Paints a faint linear gradient, from transparent to black at an alpha of 10 out of 255, across
 * its bounds to serve as a shadow edge. The direction starts as top to bottom, and setOrientation
 * redraws the view with the new direction.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShadowView extends View {
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public ShadowView(Context context) {
        super(context);
        // Clears the will-not-draw flag so onDraw is called to paint the gradient.
        setWillNotDraw(false);
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(GradientDrawable.Orientation newOrientation) {
        orientation = newOrientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = new int[] { Color.TRANSPARENT, Color.argb(10, 0, 0, 0) };
        // The drawable is rebuilt on each draw, so it always uses the current orientation and
        // size.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);

        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
