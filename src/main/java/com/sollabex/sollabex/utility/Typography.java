/*
 * Text sizes in scaled-pixel units; callers pass them with COMPLEX_UNIT_SP.
 */
package com.sollabex.sollabex.utility;

public class Typography {
    public static final float MEDIUM = 18;
    public static final float SMALL = 14;
    public static final float LARGE = 22;
    public static final float MICRO = 12;
}
