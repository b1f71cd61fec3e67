/*
 * Binds each User in a RemoteList to a UserView row, creating the view only when no recycled one
 * is given and then refilling it by position.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.views.user.UserView;

public class UsersAdapter extends RemoteListAdapter {
	public UsersAdapter(RemoteList remoteList) {
		super(remoteList);
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new UserView(viewGroup.getContext());
		}
		((UserView)v).setUser((User)getRemoteList().get(position));
		return v;
	}
}
