/*
 * Paged collection search results for one query string, looked up through the superclass's keyed
 * cache with the query as key. searchResultsForQuery fetches or creates the list and stores the
 * query, which both request builders then send as the "query" parameter to
 * collections/search.json. cachedSearchResultsForQuery only looks up an existing list and sets
 * nothing.
 */
package com.sollabex.sollabex.data.lists.unowned.search;

import com.sollabex.sollabex.data.lists.unowned.UnownedRemoteCollectionList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.http.JSONRequest;

public class CollectionSearchResults extends UnownedRemoteCollectionList {

	public static CollectionSearchResults searchResultsForQuery(String query, Session session) {
		CollectionSearchResults searchResults = (CollectionSearchResults) getOrCreate(CollectionSearchResults.class, query, session);
		// Set after the lookup, so a reused list always holds the same query it is keyed by.
		searchResults.query = query;
		return searchResults;
	}

    public static CollectionSearchResults cachedSearchResultsForQuery(String query, Session session) {
        return (CollectionSearchResults) getCached(CollectionSearchResults.class, query, session);
    }

    private String query;

	@Override
	protected String pathForURL() {
		return "collections/search.json";
	}

	@Override
	protected JSONRequest buildRequestForNextPage() {
		// Refresh adds the same parameter, so every page and every reload is for the one query.
		JSONRequest request = super.buildRequestForNextPage();
		request.setParameter("query", query);
		return request;
	}
	
	@Override
	protected JSONRequest buildRequestForRefresh() {
		JSONRequest request = super.buildRequestForRefresh();
		request.setParameter("query", query);
		return request;
	}
	
}
