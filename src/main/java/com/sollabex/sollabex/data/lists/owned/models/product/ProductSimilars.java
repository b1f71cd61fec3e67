/*
 * Obtains a product's similars list through the inherited getOrCreate, keyed by the class, the
 * string "users", the identifier and the session. pathForURL builds the request path from the
 * owner identifier.
 */
package com.sollabex.sollabex.data.lists.owned.models.product;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteProductList;
import com.sollabex.sollabex.data.models.Session;

/**
 * Implementation of RemoteProductList class
 *
 * {@link OwnedRemoteProductList} for more info.
 */
public class ProductSimilars extends OwnedRemoteProductList {

    
    public static ProductSimilars similarsForProductIdentifierInSession(String identifier, Session session) {
        return (ProductSimilars) getOrCreate(ProductSimilars.class, "users", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 9 this returns "products/9/similars.json".
        return "products/" + getOwnerIdentifier() + "/similars.json";
    }
}
