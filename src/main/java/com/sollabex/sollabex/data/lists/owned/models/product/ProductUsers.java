/*
 * Obtains a product's user list from a Product object, reading the identifier and session off that
 * product and passing them with the string "products" to the inherited static lookups.
 */
package com.sollabex.sollabex.data.lists.owned.models.product;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteUserList;
import com.sollabex.sollabex.data.models.Product;

/**
 * Implementation of RemoteUserList class
 *
 * {@link OwnedRemoteUserList} for more info.
 */
public class ProductUsers extends OwnedRemoteUserList {

    public static ProductUsers get(Product product) {
        // product must be non-null, or the getIdentifier call throws before any lookup.
        return (ProductUsers) getOrCreate(ProductUsers.class, "products", product.getIdentifier(), product.getSession());
    }

    public static ProductUsers getCached(Product product) {
        // The four-argument call resolves to the inherited getCached rather than recursing into
        // this one-argument overload, since Java picks overloads by argument count and types.
        return (ProductUsers) getCached(ProductUsers.class, "products", product.getIdentifier(), product.getSession());
    }

}
