/*
 * Holds the app's fixed colors as packed ARGB ints built with Color.rgb, plus a helper that sizes
 * avatars from a scroll view's width.
 */
package com.sollabex.sollabex.utility;

import android.graphics.Color;

public class Appearance {
    public static final int RED = Color.rgb(255, 91, 84);
    public static final int GRAY = Color.rgb(178, 178, 178);
    public static final int BLUE = Color.rgb(81, 178, 190);
    public static final int DARK_BLUE = Color.rgb(15, 77, 83);
    public static final int GREEN = Color.rgb(46, 217, 128);
    public static final int DETAIL_TEXT_GRAY = Color.rgb(128, 128, 128);
    public static final int LIGHT_GRAY = Color.rgb(235, 235, 235);
    public static final int TAB_GRAY = Color.rgb(66, 66, 66);
    public static final int TAB_SELECTED = Color.WHITE;
    public static final int TAB_DESELECTED = Color.rgb(128, 128, 128);
    public static final int SEPARATOR = Color.rgb(220, 220, 220);
    
    public static int avatarSize(int scrollViewWidth) {
        // Takes a fixed fraction of the width and truncates it toward zero, so a width of 640
        // gives 100 and 641 also gives 100.
        return (int) (0.15625 * scrollViewWidth);
    }
}
