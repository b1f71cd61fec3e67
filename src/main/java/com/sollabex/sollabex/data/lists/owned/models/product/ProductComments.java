/*
 * Obtains a product's comment list through the inherited static getCached and getOrCreate, passing
 * the concrete class, the string "products", the identifier and the session, and casting the
 * result back. pathForURL turns the stored owner identifier into the relative request path.
 */
package com.sollabex.sollabex.data.lists.owned.models.product;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteCommentList;
import com.sollabex.sollabex.data.models.Session;

/**
 * Implementation of RemoteCommentList class
 *
 * {@link OwnedRemoteCommentList} for more info.
 */
public class ProductComments extends OwnedRemoteCommentList {

    
    public static ProductComments cachedCommentsForProductIdentifierInSession(String identifier, Session session) {
        return (ProductComments) getCached(ProductComments.class, "products", identifier, session);
    }

    public static ProductComments commentsForProductIdentifierInSession(String identifier, Session session) {
        // Identifier and session are forwarded unchanged.
        return (ProductComments) getOrCreate(ProductComments.class, "products", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 7 this returns "products/7/comments.json".
        return "products/" + getOwnerIdentifier() + "/comments.json";
    }
}
