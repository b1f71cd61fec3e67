/*
 * Obtains a store's collection list through the inherited static getCached and getOrCreate, always
 * with the string "stores". There are two pairs of entry points. One pair reads the identifier and
 * session from a Store object, and the other takes them directly. With an equal identifier and
 * session, both pairs pass identical arguments to the parent.
 */
package com.sollabex.sollabex.data.lists.owned.models.store;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteCollectionList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.Store;

/**
 * Implementation of RemoteCollectionList class
 *
 * {@link OwnedRemoteCollectionList} for more info.
 */
public class StoreCollections extends OwnedRemoteCollectionList {

    public static StoreCollections cachedCollectionsForStore(Store store) {
        // store must be non-null; its identifier and session become the lookup arguments.
        return (StoreCollections) getCached(StoreCollections.class, "stores", store.getIdentifier(), store.getSession());
    }

    public static StoreCollections collectionsForStore(Store store) {
        return (StoreCollections) getOrCreate(StoreCollections.class, "stores", store.getIdentifier(), store.getSession());
    }

    /**
     * Use this pair when only the identifier and session are at hand, with no Store object loaded.
     */
    public static StoreCollections cachedCollectionsForStoreIdentifierInSession(String identifier, Session session) {
        return (StoreCollections) getCached(StoreCollections.class, "stores", identifier, session);
    }

    public static StoreCollections collectionsForStoreIdentifierInSession(String identifier, Session session) {
        return (StoreCollections) getOrCreate(StoreCollections.class, "stores", identifier, session);
    }
}
