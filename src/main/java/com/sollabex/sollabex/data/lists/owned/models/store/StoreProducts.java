/*
 * Obtains a store's product list through the inherited static getCached and getOrCreate with the
 * string "stores". Each result is cast to this class. One pair of entry points reads the
 * identifier and session from a Store, and the other accepts them directly.
 */
package com.sollabex.sollabex.data.lists.owned.models.store;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteProductList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.Store;

/**
 * Implementation of RemoteProductList class
 *
 * {@link OwnedRemoteProductList} for more info.
 */
public class StoreProducts extends OwnedRemoteProductList {

    public static StoreProducts cachedProductsForStore(Store store) {
        // store must be non-null; both values are read from it before the lookup.
        return (StoreProducts) getCached(StoreProducts.class, "stores", store.getIdentifier(), store.getSession());
    }

    public static StoreProducts productsForStore(Store store) {
        return (StoreProducts) getOrCreate(StoreProducts.class, "stores", store.getIdentifier(), store.getSession());
    }

    public static StoreProducts cachedProductsForStoreIdentifierInSession(String identifier, Session session) {
        // Gives the same parent arguments as cachedProductsForStore whenever the identifier and
        // session are equal.
        return (StoreProducts) getCached(StoreProducts.class, "stores", identifier, session);
    }

    public static StoreProducts productsForStoreIdentifierInSession(String identifier, Session session) {
        return (StoreProducts) getOrCreate(StoreProducts.class, "stores", identifier, session);
    }
}
