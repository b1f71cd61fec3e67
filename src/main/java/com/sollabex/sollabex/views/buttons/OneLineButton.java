/*
 * Text button whose label uses the default bold typeface.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;
import android.graphics.Typeface;

public class OneLineButton extends ColorTextButton {

	public OneLineButton(Context context) {
		super(context);

		setTypeface(Typeface.DEFAULT_BOLD);
	}
}
