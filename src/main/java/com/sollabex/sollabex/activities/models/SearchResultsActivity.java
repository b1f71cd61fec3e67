package com.sollabex.sollabex.activities.models;

import android.os.Bundle;

import com.sollabex.sollabex.activities.base.ColumnRemoteListActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.unowned.search.ProductSearchResults;

/**
 * Shows product search results for the term passed in EXTRA_SEARCH_TERM, using the shared session,
 * and uses that term as the screen title.
 */
public class SearchResultsActivity extends ColumnRemoteListActivity {
	
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		
		String searchTerm = getIntent().getStringExtra(EXTRA_SEARCH_TERM);
		setRemoteList(ProductSearchResults.searchResultsForQuery(searchTerm, SharedSession.get()));
		setTitle(searchTerm);
	}
	
}
