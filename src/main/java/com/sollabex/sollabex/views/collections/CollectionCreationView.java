/*
 * A single-line text field with a gray hint sits over a bottom border strip, on a light gray
 * background. The caller's editor-action listener receives the Go action from the keyboard.
 * onMeasure sizes the field within the side padding and picks the height. onLayout centers the
 * field vertically and places the border on the last pixel row.
 */
package com.sollabex.sollabex.views.collections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;

public class CollectionCreationView extends ViewGroup {
    private EditText text;
    private View border;
    
    public CollectionCreationView(Context context, TextView.OnEditorActionListener listener) {
        super(context);
        
        text = new EditText(context);
        text.setHint("+ Tap to create a collection");
        text.setHintTextColor(Appearance.GRAY);
        // IME_ACTION_GO makes the keyboard's action key report the Go action to the listener set
        // below, which is how the caller learns the typed name is being submitted.
        text.setImeOptions(EditorInfo.IME_ACTION_GO);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        // Clearing the background removes the stock EditText background, so only the border view
        // marks the bottom edge.
        text.setBackgroundDrawable(null);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        text.setShadowLayer(0.01f, 0, 1, Color.WHITE);
        text.setOnEditorActionListener(listener);
        addView(text);
        
        border = new View(context);
        border.setBackgroundColor(Appearance.GRAY);
        addView(border);
        
        setBackgroundColor(Appearance.LIGHT_GRAY);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        
        int padding = Geometry.padding();
        
        // Example: width 480 with padding 10 limits the field to 460 pixels; the height is left
        // unspecified so the field reports its natural height.
        int innerWidth = width - padding * 2;
        text.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST), 
                     MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        // The content area is at least Metrics.scale(60) tall even when the field is shorter, and
        // one padding is then added above and below it.
        int innerHeight = Math.max(Metrics.scale(60), text.getMeasuredHeight());
        setMeasuredDimension(width, innerHeight + padding * 2);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        
        // The field spans the full width rather than the padded width it was measured with, and is
        // centered on the vertical midpoint using truncated halves.
        text.layout(0, height / 2 - text.getMeasuredHeight() / 2, 
                    width, height / 2 + text.getMeasuredHeight() / 2);
        // A one-pixel strip along the bottom row serves as the separator.
        border.layout(0, height - 1, width, height);
    }
}
