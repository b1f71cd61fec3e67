/*
 * Binds each Search in a RemoteList to a SearchView row, creating the view only when no recycled
 * one is given and then refilling it by position.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Search;
import com.sollabex.sollabex.views.searches.SearchView;

public class SearchesAdapter extends RemoteListAdapter {
	public SearchesAdapter(RemoteList remoteList) {
		super(remoteList);
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new SearchView(viewGroup.getContext());
		}
		((SearchView)v).setSearch((Search)getRemoteList().get(position));
		return v;
	}
}
