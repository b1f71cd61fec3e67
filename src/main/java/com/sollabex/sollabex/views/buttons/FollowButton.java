/*
 * Query button for the Following relationship, labelled "Following" when it holds and "Follow"
 * otherwise.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;

import com.sollabex.sollabex.data.query.Query;

public class FollowButton extends QueryButton {

	public FollowButton(Context context) {
		super(context, Query.Relationship.Following);
	}

	@Override
	protected CharSequence labelForYes(boolean yes) {
		return yes ? "Following" : "Follow";
	}
}
