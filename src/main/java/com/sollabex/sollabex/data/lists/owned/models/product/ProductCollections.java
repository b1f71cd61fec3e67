/*
 * Obtains a product's collection list through the inherited static getCached and getOrCreate,
 * passing the concrete class, the string "products", the product identifier and the session. Each
 * result is cast back to this class, and pathForURL builds the request path from the owner
 * identifier held by the instance.
 */
package com.sollabex.sollabex.data.lists.owned.models.product;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteCollectionList;
import com.sollabex.sollabex.data.models.Session;

/**
 * Implementation of RemoteCollectionList class
 *
 * {@link OwnedRemoteCollectionList} for more info.
 */
public class ProductCollections extends OwnedRemoteCollectionList {

    public static ProductCollections cachedCollectionsForProductIdentifierInSession(String identifier, Session session) {
        // The cast assumes the parent hands back an instance of the class passed in; a null result
        // passes through the cast unchanged.
        return (ProductCollections) getCached(ProductCollections.class, "products", identifier, session);
    }

    public static ProductCollections collectionsForProductIdentifierInSession(String identifier, Session session) {
        return (ProductCollections) getOrCreate(ProductCollections.class, "products", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 42 this returns "products/42/collections.json", a relative path
        // with no leading slash or host.
        return "products/" + getOwnerIdentifier() + "/collections.json";
    }
}
