/*
 * Gives access to one collection's product list, from a Collection object or from an identifier
 * plus session. Methods named cached only look in the cache; the others create the list if absent
 * and record the owner. The cache key is "collections" followed by the identifier.
 */
package com.sollabex.sollabex.data.lists.owned.models.collection;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteProductList;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.Session;

public class CollectionProducts extends OwnedRemoteProductList {
	public static CollectionProducts cachedProductsForCollection(Collection collection) {
		return (CollectionProducts)getCached(CollectionProducts.class, "collections", collection.getIdentifier(), collection.getSession());
	}

	public static CollectionProducts productsForCollection(Collection collection) {
		// A null collection throws NullPointerException when its identifier is read.
		return (CollectionProducts)getOrCreate(CollectionProducts.class, "collections", collection.getIdentifier(), collection.getSession());
	}

	public static CollectionProducts cachedProductsForCollectionIdentifierInSession(String identifier, Session session) {
		return (CollectionProducts)getCached(CollectionProducts.class, "collections", identifier, session);
	}

	public static CollectionProducts productsForCollectionIdentifierInSession(String identifier, Session session) {
		return (CollectionProducts)getOrCreate(CollectionProducts.class, "collections", identifier, session);
	}

	@Override
	protected String pathForURL() {
		// Yields the same string HasManyList would build from owner path collections and key
		// products, e.g. collections/7/products.json.
		return "collections/" + getOwnerIdentifier() + "/products.json";
	}
}
