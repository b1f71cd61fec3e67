/*
 * Abstract base that shows each Collection of a RemoteList as a TwoLineCollectionView row, reusing
 * recycled rows and refilling them by position.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.views.collections.TwoLineCollectionView;

public abstract class TwoLineCollectionsAdapter extends RemoteListAdapter {
	public TwoLineCollectionsAdapter(RemoteList remoteList) {
		super(remoteList);
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new TwoLineCollectionView(viewGroup.getContext());
			// Set once on creation so the row itself does not take focus; recycled rows keep the
			// setting.
			v.setFocusable(false);
		}
		((TwoLineCollectionView)v).setCollection((Collection)getRemoteList().get(position));
		return v;
	}
}
