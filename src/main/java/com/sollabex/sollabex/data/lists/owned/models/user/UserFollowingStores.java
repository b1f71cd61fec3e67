/*
 * Obtains a followed-stores list through the inherited static getCached and getOrCreate, always
 * with the string "stores". One pair of entry points reads the identifier and session from a Store
 * object. The other takes a raw identifier and session. pathForURL places the stored owner
 * identifier after "users/".
 */
package com.sollabex.sollabex.data.lists.owned.models.user;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteStoreList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.Store;

/**
 * Implementation of RemoteStoreList class
 *
 * {@link OwnedRemoteStoreList} for more info.
 */
public class UserFollowingStores extends OwnedRemoteStoreList {
    public static UserFollowingStores cachedFollowingStoresForStore(Store store) {
        // store must be non-null; its identifier and session are passed on unchanged.
        return (UserFollowingStores) getCached(UserFollowingStores.class, "stores", store.getIdentifier(), store.getSession());
    }

    public static UserFollowingStores followingStoresForStore(Store store) {
        return (UserFollowingStores) getOrCreate(UserFollowingStores.class, "stores", store.getIdentifier(), store.getSession());
    }

    public static UserFollowingStores cachedFollowingStoresForUserIdentifier(String identifier, Session session) {
        // Differs from the Store variants only in where the identifier and session come from.
        return (UserFollowingStores) getCached(UserFollowingStores.class, "stores", identifier, session);
    }

    public static UserFollowingStores followingStoresForUserIdentifier(String identifier, Session session) {
        return (UserFollowingStores) getOrCreate(UserFollowingStores.class, "stores", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 8 this returns "users/8/following/stores.json".
        return "users/" + getOwnerIdentifier() + "/following/stores.json";
    }
}
