/*
 * Base for list adapters backed by a RemoteList. It registers itself as the list's delegate and
 * answers page loads, refreshes and removals with notifyDataSetChanged, leaving getView to
 * subclasses. Every row is reported disabled, so the list view does not select rows or fire its
 * item click callback.
 */
package com.sollabex.sollabex.adapters;

import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.APIObject;

public abstract class RemoteListAdapter extends BaseAdapter implements ListAdapter, RemoteList.Delegate {
	protected RemoteListAdapter(RemoteList remoteList) {
		setRemoteList(remoteList);
	}

	@Override
	public void finalize() throws Throwable {
		if (remoteList != null) {
			remoteList.removeDelegate(this);
		}
		super.finalize();
	}

	public RemoteList getRemoteList() {
		return remoteList;
	}

	public void setRemoteList(RemoteList remoteList) {
		// Detach from the old list first so it stops sending callbacks here; passing null leaves
		// the adapter empty and unregistered.
		if (this.remoteList != null) {
			this.remoteList.removeDelegate(this);
		}

		this.remoteList = remoteList;

		if (this.remoteList != null) {
			this.remoteList.addDelegate(this);
		}

		// Refresh even when the same list is passed again, since the rows may now differ.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return remoteList != null ? remoteList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return remoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Counts as empty only once the list is known to be exhausted: a null list, or an empty
		// one that may still load a page, is not empty.
		return remoteList != null && remoteList.size() == 0 && !remoteList.hasNextPage();
	}

	// RemoteList.Delegate

	@Override
	public void remoteListStartedRefreshing(RemoteList remoteList) {
	}

	@Override
	public void remoteListLoadedNextPage(RemoteList remoteList, int count) {
		notifyDataSetChanged();
	}

	@Override
	public void remoteListRefreshed(RemoteList remoteList, int count) {
		notifyDataSetChanged();
	}

	@Override
	public void remoteListEncounteredExceptionLoadingNextPage(RemoteList remoteList, Throwable throwable) {
		// Paging failures are logged only; refresh failures are ignored entirely.
		Log.d("Sollabex", "exception", throwable);
	}

	@Override
	public void remoteListEncounteredExceptionRefreshing(RemoteList remoteList, Throwable throwable) {
	}

	@Override
	public void remoteListRemovedItems(RemoteList remoteList, APIObject[] objects) {
		notifyDataSetChanged();
	}

	private RemoteList remoteList;
}
