/*
 * Paged store search results for one query string, looked up through the superclass's keyed cache
 * with the query as key. searchResultsForQuery fetches or creates the list and stores the query,
 * which both request builders send as the "query" parameter to stores/search.json.
 * cachedSearchResultsForQuery only looks up and sets nothing.
 */
package com.sollabex.sollabex.data.lists.unowned.search;

import com.sollabex.sollabex.data.lists.unowned.UnownedRemoteStoreList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.http.JSONRequest;

public class StoreSearchResults extends UnownedRemoteStoreList {

	public static StoreSearchResults searchResultsForQuery(String query, Session session) {
		StoreSearchResults searchResults = (StoreSearchResults) getOrCreate(StoreSearchResults.class, query, session);
		// Stored after the lookup, so the query on a reused list matches its key.
		searchResults.query = query;
		return searchResults;
	}

    public static StoreSearchResults cachedSearchResultsForQuery(String query, Session session) {
        return (StoreSearchResults) getCached(StoreSearchResults.class, query, session);
    }

	private String query;

	@Override
	protected String pathForURL() {
		return "stores/search.json";
	}

	@Override
	protected JSONRequest buildRequestForNextPage() {
		// Refresh adds the same parameter, so every page belongs to one query.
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
