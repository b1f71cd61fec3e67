/*
 * Turns the base padding into pixels with the shared Metrics density and provides size-scaling and
 * easing math for layout.
 */
package com.sollabex.sollabex.utility;

public class Geometry {
    
    public static final int PADDING = 10;
    
    public static int padding() {
        return (int) (PADDING * Metrics.get().getDensity());
    }
    
    public static int multipliedPadding(double multiplier) {
        return (int) (PADDING * Metrics.get().getDensity() * multiplier);
    }
    
    /**
     * Keeps the aspect ratio, so resizing 400x300 to a width of 200 gives a height of 150.
     */
    public static int heightForWidthInSize(int newWidth, int oldWidth, int oldHeight) {
        double scale = (double) newWidth / oldWidth;
        
        return (int) (oldHeight * scale);
    }
    
    /**
     * Values up to threshold come back unchanged; the excess above it is eased along a sine curve
     * and capped at threshold plus length. With threshold 100 and length 50, a value of 130 gives
     * 128 and any value past about 178 gives 150.
     */
    public static int falloff(int value, int threshold, int length) {
        double input = Math.min(length * Math.PI / 2, Math.max(0, value - threshold));
        double output = Math.max(0, Math.min(value, threshold) + length * Math.sin(input / length));
        
        return (int) Math.round(output);
    }
}
