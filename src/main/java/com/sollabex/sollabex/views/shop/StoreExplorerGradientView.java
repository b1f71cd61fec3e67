/*
 * Store-explorer bar with white COLOR text on a fixed base color: black when highlighted,
 * otherwise a dark gray. Changes to the highlight or selection state invalidate the view so the
 * gradient is rebuilt on the next draw.
 */
package com.sollabex.sollabex.views.shop;

import android.content.Context;
import android.graphics.Color;

public class StoreExplorerGradientView extends GradientView {
    boolean isHighlighted;

    public StoreExplorerGradientView(Context context) {
        super(context);
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
        // The redraw is needed because getGradientColor reads the flag each time the bar is drawn.
        this.invalidate();
    }

    @Override
    protected int getColorTextColor() {
        return Color.WHITE;
    }

    @Override
    protected int getGradientColor() {
        return this.isHighlighted() ? Color.BLACK : Color.rgb(38, 38, 38);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so any drawing that depends on selection is refreshed.
        invalidate();
    }
}
