/*
 * Reuses the parent's rows and sets the given listener on every row returned, recycled or new,
 * replacing any click listener the parent set.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;

/**
 * Two-line collection rows whose taps go to the given listener.
 */
public class TwoLineListenerCollectionsAdapter extends TwoLineCollectionsAdapter {
	private View.OnClickListener listener;

	public TwoLineListenerCollectionsAdapter(RemoteList remoteList, View.OnClickListener listener) {
		super(remoteList);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		View view = super.getView(position, v, viewGroup);
		view.setOnClickListener(listener);
		return view;
	}
}
