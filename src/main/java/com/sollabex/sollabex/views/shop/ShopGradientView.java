/*
 * Shop-item bar whose label and colors come from a JSON structure object. setStructure shows the
 * structure's "name", and both the COLOR text color and the COLOR background read its "text_color"
 * string, so the structure should be set before the COLOR text mode is chosen. The background draw
 * mode picks a dark gray or that parsed color and sets a matching text shadow.
 */
package com.sollabex.sollabex.views.shop;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import org.json.JSONObject;

public class ShopGradientView extends GradientView {

    private BackgroundDrawMode backgroundDrawMode;
    private JSONObject structure;

    public ShopGradientView(Context context) {
        super(context);
    }

    public JSONObject getStructure() {
        return structure;
    }

    public void setStructure(JSONObject structure) {
        this.structure = structure;

        try {
            // On a missing key or a null structure the exception is logged and the label keeps its
            // previous text, while the structure field still holds the new object.
            setText(structure.getString("name"));
        } catch (Exception ex) {
            Log.d("Sollabex", "Setting structure", ex);
        }
    }

    public BackgroundDrawMode getBackgroundDrawMode() {
        return backgroundDrawMode;
    }

    public void setBackgroundDrawMode(BackgroundDrawMode backgroundDrawMode) {
        this.backgroundDrawMode = backgroundDrawMode;
        // The bar is redrawn because getGradientColor reads this mode on every draw.
        this.invalidate();

        switch (backgroundDrawMode) {
            case DARK:
                // A near-zero radius with a one-pixel upward offset gives a hard shadow above the
                // glyphs, solid black on the dark background.
                textView.setShadowLayer(0.01f, 0f, -1f, Color.BLACK);
                break;
            case COLOR:
                // On a colored background the same shadow uses black at half alpha.
                textView.setShadowLayer(0.01f, 0f, -1f, Color.argb(128, 0, 0, 0));
                break;
        }
    }

    @Override
    protected int getColorTextColor() {
        // White is returned when the structure is null, the key is missing, or parseColor rejects
        // the string.
        int color = Color.WHITE;

        try {
            color = Color.parseColor(structure.getString("text_color"));
        } catch (Exception e) {
        }

        return color;
    }

    @Override
    protected int getGradientColor() {
        int baseColor = Color.RED;

        // The mode must be set before the first draw, because onDraw calls this method.
        switch (getBackgroundDrawMode())
        {
            case DARK:
                baseColor = Color.rgb(38, 38, 38);
                break;
            case COLOR:
                baseColor = Color.BLACK;
                // Black stays when structure is null, "text_color" is missing, or the string cannot be
                // parsed.
                try {
                    baseColor = Color.parseColor(structure.getString("text_color"));
                } catch (Exception e) {
                }
                break;
        }

        return baseColor;
    }
}
