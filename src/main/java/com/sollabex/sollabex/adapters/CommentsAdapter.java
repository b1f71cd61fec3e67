/*
 * Binds each Comment in a RemoteList to a CommentView row, creating the view only when no recycled
 * one is given and then refilling it by position.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Comment;
import com.sollabex.sollabex.views.comments.CommentView;

public class CommentsAdapter extends RemoteListAdapter {
	public CommentsAdapter(RemoteList remoteList) {
		super(remoteList);
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new CommentView(viewGroup.getContext());
		}
		((CommentView)v).setComment((Comment)getRemoteList().get(position));
		return v;
	}
}
