/*
 * A text span that puts a given Typeface object on the paint, both when measuring and when drawing
 * text, instead of looking the font up by family name.
 */
package com.sollabex.sollabex.utility;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceSpanWithTypeface extends TypefaceSpan {
    private Typeface typeface;

    public TypefaceSpanWithTypeface(Typeface typeface) {
        // The family name is null because both overrides below replace the parent's behavior and
        // only ever apply the stored Typeface.
        super((String) null);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        setTypefaceForPaint(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        setTypefaceForPaint(paint);
    }

    private void setTypefaceForPaint(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
