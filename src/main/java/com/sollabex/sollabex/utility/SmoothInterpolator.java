/*
 * Maps an animator's linear progress from 0 to 1 onto eased progress.
 */
package com.sollabex.sollabex.utility;

import android.animation.TimeInterpolator;

// Cubic ease-in-out curve
public class SmoothInterpolator implements TimeInterpolator{

    @Override
    public float getInterpolation(float input) {
        if(input <= 0.5) {
            return (float) (4 * Math.pow(input, 3));
        }
        else {
            // Second half of the curve mirrors the first; both halves give 0.5 at an input of 0.5,
            // and this one reaches 1 at an input of 1.
            return (float) (((input - 1) * Math.pow(2 * input - 2, 2)) + 1);
        }
    }
}
