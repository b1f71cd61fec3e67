/*
 * Gives access to one collection's comment list, either from a Collection object or from an
 * identifier plus session. The cached methods only look an existing list up, while the others also
 * create one when missing and record the owner; all four use the cache key "collections" followed
 * by the identifier.
 */
package com.sollabex.sollabex.data.lists.owned.models.collection;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteCommentList;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.Session;

public class CollectionComments extends OwnedRemoteCommentList {
	public static CollectionComments cachedCommentsForCollection(Collection collection) {
		return (CollectionComments)getCached(CollectionComments.class, "collections", collection.getIdentifier(), collection.getSession());
	}

	public static CollectionComments commentsForCollection(Collection collection) {
		// Identifier and session are read from the collection, so a null collection throws
		// NullPointerException.
		return (CollectionComments)getOrCreate(CollectionComments.class, "collections", collection.getIdentifier(), collection.getSession());
	}

	public static CollectionComments cachedCommentsForCollectionIdentifierInSession(String identifier, Session session) {
		return (CollectionComments)getCached(CollectionComments.class, "collections", identifier, session);
	}

	public static CollectionComments commentsForCollectionIdentifierInSession(String identifier, Session session) {
		return (CollectionComments)getOrCreate(CollectionComments.class, "collections", identifier, session);
	}

	@Override
	protected String pathForURL() {
		// Required because the comment base class builds no path; identifier 7 gives
		// collections/7/comments.json.
		return "collections/" + getOwnerIdentifier() + "/comments.json";
	}
}
