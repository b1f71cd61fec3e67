/*
 * Obtains a followed-searches list through the inherited static getCached and getOrCreate, always
 * with the string "searches". One pair of entry points reads the identifier and session from a
 * Search object. The other takes a raw identifier and session. pathForURL places the stored owner
 * identifier after "users/".
 */
package com.sollabex.sollabex.data.lists.owned.models.user;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteSearchList;
import com.sollabex.sollabex.data.models.Search;
import com.sollabex.sollabex.data.models.Session;

/**
 * Implementation of RemoteSearchList class
 *
 * {@link OwnedRemoteSearchList} for more info.
 */
public class UserFollowingSearches extends OwnedRemoteSearchList {

    public static UserFollowingSearches cachedFollowingSearchesForSearch(Search search) {
        // search must be non-null; its identifier and session are passed to the parent as they
        // are.
        return (UserFollowingSearches) getCached(UserFollowingSearches.class, "searches", search.getIdentifier(), search.getSession());
    }

    public static UserFollowingSearches followingSearchesForSearch(Search search) {
        return (UserFollowingSearches) getOrCreate(UserFollowingSearches.class, "searches", search.getIdentifier(), search.getSession());
    }

    public static UserFollowingSearches cachedFollowingSearchesForUserIdentifier(String identifier, Session session) {
        // Differs from the Search variants only in where the identifier and session come from; the
        // parent receives the same four kinds of arguments.
        return (UserFollowingSearches) getCached(UserFollowingSearches.class, "searches", identifier, session);
    }

    public static UserFollowingSearches followingSearchesForUserIdentifier(String identifier, Session session) {
        return (UserFollowingSearches) getOrCreate(UserFollowingSearches.class, "searches", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 8 this returns "users/8/following/searches.json".
        return "users/" + getOwnerIdentifier() + "/following/searches.json";
    }
}
