/*
 * A two-line label styled as light gray with black text by default, and blue with white text when
 * pressed, aligned left. setLines joins the two strings with a newline into one spannable string.
 * It styles the first line bold at a larger size and the second in the regular face at a smaller
 * size, then passes the result to setText.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.TypefaceSpanWithTypeface;

public class TwoLineButton extends OneLineButton {
	
	private static final int FIRST_SIZE = 20;
	private static final int SECOND_SIZE = 10;
	
	private String firstLine;
	private String secondLine;
	
	public TwoLineButton(Context context) {
		super(context);
		
		setDefaultColor(Appearance.LIGHT_GRAY);
		setDefaultContentColor(Color.BLACK);

		setPressedColor(Appearance.BLUE);
		setPressedContentColor(Color.WHITE);
		
		// Left alignment keeps the count and its caption flush after the padding.
		setCentered(false);
	}
	
	public void setLines(String firstLine, String secondLine) {
		this.firstLine = firstLine;
		this.secondLine = secondLine;

		// Both lines must be non-null. The first line spans [0, firstLength), the newline at
		// firstLength is unstyled, and the second line spans [firstLength+1,
		// firstLength+1+secondLength). "12" and "Followers" give 0–2 and 3–12.
		int firstLength = firstLine.length();
		int secondLength = secondLine.length();

		SpannableString text = new SpannableString(firstLine + "\n" + secondLine);

		text.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), 0, firstLength, 0);
		// The true flag makes the size density-independent, so the first line is 18 dip.
		text.setSpan(new AbsoluteSizeSpan(18, true), 0, firstLength, 0);
		text.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT), firstLength + 1, firstLength + 1 + secondLength, 0);
		// 10 + 4 gives a 14 dip second line.
		text.setSpan(new AbsoluteSizeSpan(SECOND_SIZE + 4, true), firstLength + 1, firstLength + 1 + secondLength, 0);

		setText(text);
	}

	public String getFirstLine() {
		return firstLine;
	}

	public String getSecondLine() {
		return secondLine;
	}
}
