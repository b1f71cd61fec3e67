/*
 * A toggle bound to one relationship of a Queryable, shown green with the yes label when the query
 * says yes and red with the no label otherwise. setQueryable drops the observer on any earlier
 * query. It then builds a new query only when the queryable has a session, and observes that
 * query's "state" key. While the state is Unknown the label is cleared, a progress view is shown
 * and clicks do nothing. With no query, a click opens OAuthActivity. Otherwise a click asks Query
 * to flip the relationship, and onClick itself changes no color or text.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollabex.sollabex.activities.utility.OAuthActivity;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.data.query.Queryable;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.views.ProgressView;

public abstract class QueryButton extends OneLineButton implements KeyObservable.Observer, View.OnClickListener {

	private Query query;
	private Query.Relationship relationship;
	private Queryable queryable;
	private ProgressView progressView;

	public QueryButton(Context context, Query.Relationship relationship) {
		super(context);

		setOnClickListener(this);

		this.relationship = relationship;
	}

	public Queryable getQueryable() {
		return queryable;
	}

	public void setQueryable(Queryable queryable) {
		if (query != null) {
			query.removeObserver(this, "state");
			query = null;
		}

		this.queryable = queryable;

		if ((queryable != null) && (queryable.getSession() != null)) {
			query = Query.queryRelationship(queryable, relationship);
			query.addObserver(this, "state");

			keyObservableChanged(query, "state");
		} else {
			// With no query the handler still runs, leaving the button red with the no label.
			keyObservableChanged(null, "state");
		}
	}

	@Override
	public void keyObservableChanged(Object observable, String key) {
		boolean yes = (query != null) && query.yes();

		if (yes) {
			setDefaultColor(Appearance.GREEN);
		} else {
			setDefaultColor(Appearance.RED);
		}

		if ((query != null) && (query.getState() == Query.State.Unknown)) {
			setText("");

			// Created only once and kept for as long as the state stays Unknown.
			if (progressView == null) {
				progressView = new ProgressView(getContext());
				addView(progressView);
			}
		} else {
			setText(labelForYes(yes));

			if (progressView != null) {
				removeView(progressView);
				progressView = null;
			}
		}
	}

	/**
	 * Subclasses supply the label text for the yes and no cases.
	 */
	protected abstract CharSequence labelForYes(boolean yes);

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (progressView != null) {
			// Leaves 2 px at the left and top edges and 4 px at the right and bottom edges.
			progressView.layout(2, 2, getWidth() - 4, getHeight() - 4);
		}
	}

	@Override
	public void onClick(View view) {
		if (query != null) {
			if (query.getState() != Query.State.Unknown) {
				if (query.yes()) {
					Query.alterToNo(queryable, relationship);
				} else {
					Query.alterToYes(queryable, relationship);
				}
			}
		} else {
			getContext().startActivity(new Intent(getContext(), OAuthActivity.class));
		}
	}
}
