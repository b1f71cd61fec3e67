/*
 * Obtains a user's product list, fetched from the "wants" path, through the inherited static
 * getCached and getOrCreate with the string "users". It also overrides parsing: after the parent
 * turns a JSON array into objects, every object is recorded as wanted through Query.assume, but
 * only when the list's owner is the session's own user. Lists of other users are returned as the
 * parent parsed them.
 */
package com.sollabex.sollabex.data.lists.owned.models.user;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteProductList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.data.query.Query;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of RemoteProductList class
 *
 * {@link OwnedRemoteProductList} for more info.
 */
public class UserProducts extends OwnedRemoteProductList {

    public static UserProducts cachedProductsForUser(User user) {
        // user must be non-null; its identifier and session are the lookup arguments.
        return (UserProducts) getCached(UserProducts.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserProducts productsForUser(User user) {
        return (UserProducts) getOrCreate(UserProducts.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserProducts cachedProductsForUserIdentifierInSession(String identifier, Session session) {
        // Passes the same parent arguments as the User variant for an equal identifier and
        // session.
        return (UserProducts) getCached(UserProducts.class, "users", identifier, session);
    }

    public static UserProducts productsForUserIdentifierInSession(String identifier, Session session) {
        return (UserProducts) getOrCreate(UserProducts.class, "users", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 4 this returns "users/4/wants/products.json".
        return "users/" + getOwnerIdentifier() + "/wants/products.json";
    }

    /**
     * Needed to work out whether it's my wants or not
     */
    @Override
    protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {

        // Parsing is left to the parent, so this override only adds state to objects it has
        // already built; any JSONException from the parent propagates.
        final APIObject[] objects = super.parseJSONToObjects(JSON);

        // Matches only when the list belongs to the session's user; signed out it never does.
        if (getSession() != null && getOwnerIdentifier().equals(getSession().getUserIdentifier())) {
            // it's my wants
            for (APIObject object : objects) {
                // The cast expects the parent to yield Product instances for this list. An empty
                // array skips the loop.
                Query.assume((Product) object, Query.Relationship.Wants, Query.State.Yes);
            }
        }

        // The parent's array itself is returned, so callers see the same objects that were marked.
        return objects;
    }
}
