/*
 * Binds each Store in a RemoteList to a StoreView row, creating the view only when no recycled one
 * is given and then refilling it by position.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.views.stores.StoreView;

public class StoresAdapter extends RemoteListAdapter {
	public StoresAdapter(RemoteList remoteList) {
		super(remoteList);
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new StoreView(viewGroup.getContext());
		}
		((StoreView)v).setStore((Store)getRemoteList().get(position));
		return v;
	}
}
