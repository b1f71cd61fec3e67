/*
 * Obtains a user's collection list through the inherited static getCached and getOrCreate, always
 * with the string "users". One pair of entry points reads the identifier and session from a User,
 * and the other takes them directly. pathForURL turns the owner identifier into the relative
 * request path.
 */
package com.sollabex.sollabex.data.lists.owned.models.user;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteCollectionList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;

/**
 * Implementation of RemoteCollectionList class
 *
 * {@link OwnedRemoteCollectionList} for more info.
 */
public class UserCollections extends OwnedRemoteCollectionList {

    public static UserCollections cachedCollectionsForUser(User user) {
        // user must be non-null; its identifier and session form the lookup arguments.
        return (UserCollections) getCached(UserCollections.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserCollections collectionsForUser(User user) {
        return (UserCollections) getOrCreate(UserCollections.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserCollections cachedCollectionsForUserIdentifierInSession(String identifier, Session session) {
        // Use this pair when only an identifier and session are known; the parent receives the
        // same arguments as from the User variants.
        return (UserCollections) getCached(UserCollections.class, "users", identifier, session);
    }

    public static UserCollections collectionsForUserIdentifierInSession(String identifier, Session session) {
        return (UserCollections) getOrCreate(UserCollections.class, "users", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 12 this returns "users/12/collections.json".
        return "users/" + getOwnerIdentifier() + "/collections.json";
    }
}
