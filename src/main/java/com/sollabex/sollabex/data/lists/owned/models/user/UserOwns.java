/*
 * Obtains a user's owned-products list through the inherited static getCached and getOrCreate with
 * the string "users". One pair of entry points reads the identifier and session from a User, and
 * the other takes them directly. pathForURL builds the relative request path.
 */
package com.sollabex.sollabex.data.lists.owned.models.user;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteProductList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;

/**
 * Implementation of RemoteProductList class
 *
 * {@link OwnedRemoteProductList} for more info.
 */
public class UserOwns extends OwnedRemoteProductList {

    public static UserOwns cachedOwnsForUser(User user) {
        // user must be non-null; its identifier and session are the lookup arguments.
        return (UserOwns) getCached(UserOwns.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserOwns ownsForUser(User user) {
        return (UserOwns) getOrCreate(UserOwns.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserOwns cachedOwnsForUserIdentifierInSession(String identifier, Session session) {
        // Passes the same parent arguments as the User variant for an equal identifier and
        // session.
        return (UserOwns) getCached(UserOwns.class, "users", identifier, session);
    }

    public static UserOwns ownsForUserIdentifierInSession(String identifier, Session session) {
        return (UserOwns) getOrCreate(UserOwns.class, "users", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 4 this returns "users/4/owns/products.json".
        return "users/" + getOwnerIdentifier() + "/owns/products.json";
    }
}
