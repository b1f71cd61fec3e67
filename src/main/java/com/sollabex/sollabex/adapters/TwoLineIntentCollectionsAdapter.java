/*
 * Makes each two-line collection row open CollectionActivity for its collection when tapped. The
 * adapter itself is the single click listener shared by every row.
 */
package com.sollabex.sollabex.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.CollectionActivity;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.views.collections.TwoLineCollectionView;

public class TwoLineIntentCollectionsAdapter extends TwoLineCollectionsAdapter implements View.OnClickListener {
	public TwoLineIntentCollectionsAdapter(RemoteList remoteList) {
		super(remoteList);
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		TwoLineCollectionView view = (TwoLineCollectionView)super.getView(position, v, viewGroup);
		// Set on every bind, new or recycled; onClick reads the collection from the clicked view,
		// so no position needs storing.
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		TwoLineCollectionView collectionView = (TwoLineCollectionView)v;

		Intent intent = new Intent(collectionView.getContext(), CollectionActivity.class);
		// Only the collection's identifier travels in the Intent, under the key defined on
		// TopbarActivity.
		intent.putExtra(TopbarActivity.EXTRA_COLLECTION_IDENTIFIER, collectionView.getCollection().getIdentifier());
		collectionView.getContext().startActivity(intent);
	}
}
