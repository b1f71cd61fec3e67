package com.sollabex.sollabex.views.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.TypefaceSpanWithTypeface;

/**
 * Light grey two-line button that turns blue with white text when pressed. Its text is left
 * aligned.
 */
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
		
		setCentered(false);
	}
	
	public void setLines(String firstLine, String secondLine) {
		this.firstLine = firstLine;
		this.secondLine = secondLine;

		// Both lines must be non-null. The first line spans [0, fl), the newline at fl is
		// unstyled, and the second line spans [fl+1, fl+1+sl). "12" and "Followers" give 0–2 and
		// 3–12.
		int fl = firstLine.length();
		int sl = secondLine.length();

		SpannableString s = new SpannableString(firstLine + "\n" + secondLine);

		s.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), 0, fl, 0);
		// Sizes are in dip because of the true flag: 18 for the first line and 14 for the second.
		s.setSpan(new AbsoluteSizeSpan(18, true), 0, fl, 0);
		s.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT), fl + 1, fl + 1 + sl, 0);
		s.setSpan(new AbsoluteSizeSpan(SECOND_SIZE + 4, true), fl + 1, fl + 1 + sl, 0);

		setText(s);
	}

	public String getFirstLine() {
		return firstLine;
	}

	public String getSecondLine() {
		return secondLine;
	}
}
