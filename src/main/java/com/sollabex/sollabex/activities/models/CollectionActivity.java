/*
 * Shows one cached collection with a Products tab and a Comments tab under header views. An Edit
 * item appears for the creator or a contributor and opens the editor. Share text and the comment
 * target both come from the collection's identifier.
 */
package com.sollabex.sollabex.activities.models;

import android.content.Intent;
import android.os.Bundle;

import com.sollabex.sollabex.activities.actions.EditCollectionActivity;
import com.sollabex.sollabex.activities.base.CommentableActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity.ItemType;
import com.sollabex.sollabex.adapters.CommentsAdapter;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.collection.CollectionComments;
import com.sollabex.sollabex.data.lists.owned.models.collection.CollectionProducts;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.views.collections.CollectionHeaderView;
import com.sollabex.sollabex.views.collections.MastheadView;

import java.util.List;

public class CollectionActivity extends CommentableActivity {
	
	Collection collection;
	
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		// Assigned before super.onInitialize so the collection is in place before any override
		// below reads it.
		String collectionIdentifier = getIntent().getStringExtra(EXTRA_COLLECTION_IDENTIFIER);
		collection = Collection.cachedObject(Collection.class, collectionIdentifier, SharedSession.get());
		
		super.onInitialize(savedInstanceState);
		addHeaderViews();
	}
	
	@Override
	protected void addHeaderViews() {
		// The masthead appears only when the collection has a masthead URL, and the header view is
		// told whether it is there. Headers are added as non-selectable.
		if (collection.getMastheadURL() != null) {
			MastheadView mastheadView = new MastheadView(this);
			mastheadView.setObject(collection);
			getListView().addHeaderView(mastheadView, null, false);
		}
		
		CollectionHeaderView headerView = new CollectionHeaderView(this, collection.getMastheadURL() != null);
		headerView.setCollection(collection);
		getListView().addHeaderView(headerView, null, false);
		
		super.addHeaderViews();
	}
	
	@Override
	protected String[] getTabLabels() {
		return new String[] { "Products", "Comments" };
	}
	
	@Override
	protected RemoteList remoteListAtIndex(int index) {
		switch (index) {
		case 0:
			// Index 0 is Products and every other index gives Comments, which matches
			// getCommentsTab returning 1.
			return CollectionProducts.productsForCollection(collection);
		default:
			return CollectionComments.commentsForCollection(collection);
		}
	}
	
	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
		// Comment lists get a CommentsAdapter; product lists use the base adapter.
		if (remoteList instanceof CollectionComments) {
			return new CommentsAdapter(remoteList);
		} else {
			return super.remoteListAdapterForRemoteList(remoteList);
		}
	}
	
	@Override
	protected ItemType[] getTopbarItemTypes() {
		List<String> contributorIds = collection.getContributorIdentifiers();
		// Signed out, no user matches, so no Edit item shows.
		String currentUserId = collection.getSession() == null ? null : collection.getSession().getUserIdentifier();
		User creator = collection.getCreator();
		
		// Edit appears for the creator or for any listed contributor. A missing creator or
		// contributor list counts as no match.
		if (currentUserId != null && (creator != null && creator.getIdentifier().equals(currentUserId) || (contributorIds != null && contributorIds.contains(currentUserId)))) {
			return new ItemType[] { ItemType.Menu, ItemType.Edit, ItemType.Share };
		} else {
			return new ItemType[] { ItemType.Menu, ItemType.Share };
		}
	}
	
	@Override
	protected String getShareTitle() {
		// A title "Shoes" by creator X gives "\"Shoes\" by X on Storefront"; without a creator,
		// "\"Shoes\" on Storefront".
		User creator = collection.getCreator();
		return "\"" + collection.getTitle() + "\"" + (creator == null ? "" : " by " + creator.getDisplayName()) + " on Storefront";
	}
	
	@Override
	protected String getShareBody() {
		// The link is built from the collection identifier.
		return "https://storefront.example/collections/" + collection.getIdentifier();
	}
	
	@Override
	protected int getCommentsTab() {
		return 1;
	}
	
	@Override
	protected String getCommentableIdentifier() {
		return collection.getIdentifier();
	}
	
	@Override
	protected String getCommentablePath() {
		return "collections";
	}
	
	@Override
	public void performActionForTopbarItemType(ItemType itemType) {
		// Edit opens EditCollectionActivity with this collection's identifier; every other item
		// goes to the base class.
		if (itemType == ItemType.Edit) {
			Intent intent = new Intent(this, EditCollectionActivity.class);
			intent.putExtra(EXTRA_COLLECTION_IDENTIFIER, collection.getIdentifier());
			startActivity(intent);
		} else {
			super.performActionForTopbarItemType(itemType);
		}
	}
	
	@Override
	protected String emptyTextForRemoteList(RemoteList remoteList) {
		if (remoteList instanceof CollectionProducts) {
			return "No products";
		} else {
			return "No comments";
		}
	}
	
}
