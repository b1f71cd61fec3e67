/*
 * Query button for the Wants relationship, labelled "Wanted" when it holds and "Want" otherwise.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;

import com.sollabex.sollabex.data.query.Query;

public class WantButton extends QueryButton {

	public WantButton(Context context) {
		super(context, Query.Relationship.Wants);
	}

	@Override
	protected CharSequence labelForYes(boolean yes) {
		return yes ? "Wanted" : "Want";
	}
}
