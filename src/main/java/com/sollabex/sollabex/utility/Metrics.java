/*
 * Reads the display density from the application's resources once and keeps it in a single shared
 * instance; the scale overloads multiply a value by that density and truncate toward zero.
 */
package com.sollabex.sollabex.utility;

import android.util.DisplayMetrics;

import com.sollabex.sollabex.SollabexApplication;

public class Metrics {
    /**
     * Built when the class is first used, so the application returned by
     * SollabexApplication.getApplication() must already exist by then; the density is never read
     * again.
     */
    private static Metrics shared = new Metrics();
    private float density;
    
    public static Metrics get() {
        return shared;
    }
    
    private Metrics() {
        DisplayMetrics metrics = SollabexApplication.getApplication().getResources().getDisplayMetrics();
        density = metrics.density;
    }
    
    public float getDensity() {
        return density;
    }
    
    /**
     * With density 2.0, scale(10.7) gives 21.4, which truncates to 21.
     */
    public static int scale(int value) {
        return (int) (value * get().getDensity());
    }
    
    public static int scale(float value) {
        return (int) (value * get().getDensity());
    }
    
    public static int scale(double value) {
        return (int) (value * get().getDensity());
    }
}
