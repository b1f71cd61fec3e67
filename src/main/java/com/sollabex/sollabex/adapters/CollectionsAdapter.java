/*
 * Binds each Collection in a RemoteList to a CollectionView row, creating the view only when no
 * recycled one is passed in and then refilling it with the item at that position.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.views.collections.CollectionView;

public class CollectionsAdapter extends RemoteListAdapter {
	public CollectionsAdapter(RemoteList remoteList) {
		super(remoteList);
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new CollectionView(viewGroup.getContext());
		}
		((CollectionView)v).setCollection((Collection)getRemoteList().get(position));
		return v;
	}
}
