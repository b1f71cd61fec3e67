/*
 * A TextView that switches between two text colors as its pressed state changes. Each setter
 * stores its color and applies it right away only if it matches the current pressed state;
 * setPressed then picks the matching color.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.widget.TextView;

public class PressableTextView extends TextView {
    /**
     * Both colors start as 0, which is fully transparent, until their setters are called.
     */
    int defaultTextColor;
    int pressedTextColor;
    
    public PressableTextView(Context context) {
        super(context);
    }
    
    public int getDefaultTextColor() {
        return defaultTextColor;
    }
    
    public void setDefaultTextColor(int newDefaultTextColor) {
        defaultTextColor = newDefaultTextColor;
        if (!isPressed()) setTextColor(newDefaultTextColor);
    }
    
    public int getPressedTextColor() {
        return pressedTextColor;
    }
    
    public void setPressedTextColor(int newPressedTextColor) {
        pressedTextColor = newPressedTextColor;
        if (isPressed()) setTextColor(newPressedTextColor);
    }
    
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Applied on every press change, after the base class has updated the pressed state.
        setTextColor(pressed ? pressedTextColor : defaultTextColor);
    }
}
