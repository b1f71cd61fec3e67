/*
 * Obtains a store's follower list through the inherited static getCached and getOrCreate with the
 * string "stores". One pair of entry points reads the identifier and session from a Store, and the
 * other takes them directly. pathForURL builds the relative request path from the owner
 * identifier.
 */
package com.sollabex.sollabex.data.lists.owned.models.store;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteUserList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.Store;

/**
 * Implementation of RemoteUserList class
 *
 * {@link OwnedRemoteUserList} for more info.
 */
public class StoreFollowers extends OwnedRemoteUserList {

    public static StoreFollowers cachedFollowersForStore(Store store) {
        // store must be non-null, since its getIdentifier and getSession are called before the
        // lookup.
        return (StoreFollowers) getCached(StoreFollowers.class, "stores", store.getIdentifier(), store.getSession());
    }

    public static StoreFollowers followersForStore(Store store) {
        return (StoreFollowers) getOrCreate(StoreFollowers.class, "stores", store.getIdentifier(), store.getSession());
    }

    public static StoreFollowers cachedFollowersForStoreIdentifier(String identifier, Session session) {
        // Gives the same parent arguments as the Store variant whenever the identifier and session
        // match.
        return (StoreFollowers) getCached(StoreFollowers.class, "stores", identifier, session);
    }

    public static StoreFollowers followersForStoreIdentifier(String identifier, Session session) {
        return (StoreFollowers) getOrCreate(StoreFollowers.class, "stores", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 5 this returns "stores/5/followers/users.json".
        return "stores/" + getOwnerIdentifier() + "/followers/users.json";
    }
}
