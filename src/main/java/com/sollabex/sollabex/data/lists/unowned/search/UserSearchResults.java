/*
 * Paged user search results for one query string, looked up through the superclass's keyed cache
 * with the query as key. searchResultsForQuery fetches or creates the list and stores the query,
 * which both request builders send as the "query" parameter to users/search.json.
 * cachedSearchResultsForQuery only looks up and sets nothing.
 */
package com.sollabex.sollabex.data.lists.unowned.search;

import com.sollabex.sollabex.data.lists.unowned.UnownedRemoteUserList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.http.JSONRequest;

public class UserSearchResults extends UnownedRemoteUserList {

	public static UserSearchResults searchResultsForQuery(String query, Session session) {
		UserSearchResults searchResults = (UserSearchResults) getOrCreate(UserSearchResults.class, query, session);
		// Stored after the lookup, so a reused list's query matches its key.
		searchResults.query = query;
		return searchResults;
	}

    public static UserSearchResults cachedSearchResultsForQuery(String query, Session session) {
        return (UserSearchResults) getCached(UserSearchResults.class, query, session);
    }

	private String query;

	@Override
	protected String pathForURL() {
		return "users/search.json";
	}

	@Override
	protected JSONRequest buildRequestForNextPage() {
		// Refresh adds the same parameter, so pages and reloads match.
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
