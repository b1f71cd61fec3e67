/*
 * Shows a single bold grey label as a clickable settings row and hands clicks to the listener
 * given at construction. The row fills the offered width and is as tall as the label plus one
 * padding above and one below. While pressed it switches to black text on white.
 */
package com.sollabex.sollabex.views.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;

public class SettingsSingleLineView extends ViewGroup {

    private TextView labelView;

    public SettingsSingleLineView(Context context, CharSequence label, View.OnClickListener clickListener) {
        super(context);

        labelView = new TextView(context);
        labelView.setTypeface(Typeface.DEFAULT_BOLD);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
        labelView.setText(label);
        labelView.setTextColor(Color.GRAY);
        // A near-zero radius with a one-pixel downward offset draws a white copy of the text just
        // below the grey text.
        labelView.setShadowLayer(0.01f, 0, 1, Color.WHITE);
        addView(labelView);

        setOnClickListener(clickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();

        // The label is measured with no width limit; onLayout later clips it to the row width
        // minus padding on both sides.
        int labelMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        labelView.measure(labelMeasureSpec, labelMeasureSpec);

        int heightMeasuredSize = labelView.getMeasuredHeight() + padding * 2;

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightMeasuredSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();

        int padding = Geometry.padding();

        int labelHeight = labelView.getMeasuredHeight();
        // Example: width 300, padding 10 and a label measured at 320 give 280, so the label ends
        // at x 290.
        int labelWidth = Math.min(width - padding * 2, labelView.getMeasuredWidth());
        labelView.layout(padding, height / 2 - labelHeight / 2, padding + labelWidth, height / 2 + labelHeight / 2);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Colours switch by hand on press; releasing restores grey text on a transparent
        // background.
        if (pressed) {
            setBackgroundColor(Color.WHITE);
            labelView.setTextColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            labelView.setTextColor(Color.GRAY);
        }
    }
}
