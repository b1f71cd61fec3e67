/*
 * Draws a full-width bar holding one bold text label, inset by one and a half paddings, over a
 * vertical two-color gradient built from a base color that subclasses supply through
 * getGradientColor. Subclasses also supply the text color used in COLOR text mode. Each onDraw
 * rebuilds the gradient from the current base color, so a subclass only needs to invalidate after
 * changing whatever that color depends on. The gradient's direction flips while the view is
 * pressed.
 */
package com.sollabex.sollabex.views.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;

public abstract class GradientView extends ViewGroup {
    /**
     * Multiplies Geometry.padding() to give the label's inset on every side.
     */
    private static final float PADDING_FACTOR = 1.5f;
    /**
     * Ratio by which the HSV value is raised for one gradient stop and lowered for the other.
     */
    private static final float FACTOR = 1.05f;

    public static enum BackgroundDrawMode {
        DARK, COLOR
    }

    public static enum TextDrawMode {
        GRAY, WHITE, COLOR
    }

    protected TextView textView;
    /**
     * Stays null until setTextDrawMode is called, and until then the label keeps the TextView's
     * default color.
     */
    private TextDrawMode textDrawMode;

    public GradientView(Context context) {
        super(context);

        textView = new TextView(context);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
        addView(textView);

        // A ViewGroup skips onDraw by default, and the gradient below would never be painted
        // without this.
        setWillNotDraw(false);
    }

    protected abstract int getGradientColor();

    protected abstract int getColorTextColor();

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public GradientView.TextDrawMode getTextDrawMode() {
        return textDrawMode;
    }

    /**
     * In COLOR mode the color is read from getColorTextColor once, at this call, so anything that
     * color depends on must be set first.
     */
    public void setTextDrawMode(GradientView.TextDrawMode textDrawMode) {
        this.textDrawMode = textDrawMode;

        switch (this.textDrawMode)
        {
            case GRAY:
                textView.setTextColor(Color.GRAY);
                break;
            case WHITE:
                textView.setTextColor(Color.WHITE);
                break;
            case COLOR:
                textView.setTextColor(getColorTextColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label is measured with no limits, so only its natural height matters; the width
        // always comes from the parent's spec, whatever its mode.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(unspecified, unspecified);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the text height plus three paddings, cast once, so with padding 11 this
        // adds 33 while onLayout insets 16 on each side.
        int height = textView.getMeasuredHeight() + (int) (Geometry.padding() * 2 * PADDING_FACTOR);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = (int) (Geometry.padding() * PADDING_FACTOR);
        // The label fills the bar minus the same scaled inset on each side, so long text is
        // clipped by these bounds.
        textView.layout(padding, padding, getWidth() - padding, getHeight() - padding);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Forces a redraw so the gradient's direction follows the pressed state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int baseColor = this.getGradientColor();

        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);

        // The original value is kept because hsv[2] is overwritten for the first stop and the
        // second stop is derived from the unscaled value.
        float value = hsv[2];

        // Slightly brighter top and darker bottom around the base color
        hsv[2] *= FACTOR;

        int firstColor = Color.HSVToColor(hsv);

        // For a gray with value 38/255, about 0.149, the stops come out near 0.157 and 0.142,
        // about 40 and 36 per channel.
        hsv[2] = value / FACTOR;

        int secondColor = Color.HSVToColor(hsv);

        int[] gradient = new int[] {firstColor, secondColor};

        GradientDrawable.Orientation orientation;
        if (isPressed()) {
            // Pressing puts the darker stop on top, which inverts the bevel.
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        } else {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }

        GradientDrawable backgroundGradient = new GradientDrawable(orientation, gradient);
        backgroundGradient.setBounds(0, 0, width, height);
        backgroundGradient.draw(canvas);

        Paint paint = new Paint();

        paint.setColor(Color.argb(25, 0, 0, 0));
        // A one-pixel black line at alpha 25 of 255, about 10 percent, darkens the bottom edge.
        canvas.drawRect(0, height - 1, width, height, paint);

        paint.setColor(Color.argb(25, 255, 255, 255));
        // A matching faint white line lightens the top edge.
        canvas.drawRect(0, 0, width, 1, paint);
    }
}
