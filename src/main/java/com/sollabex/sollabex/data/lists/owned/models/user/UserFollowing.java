/*
 * Obtains the list of users a user follows through the inherited static getCached and getOrCreate
 * with the string "users". One pair of entry points reads the identifier and session from a User,
 * and the other takes them directly. pathForURL builds the relative request path.
 */
package com.sollabex.sollabex.data.lists.owned.models.user;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteUserList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;

/**
 * Implementation of RemoteUserList class
 *
 * {@link OwnedRemoteUserList} for more info.
 */
public class UserFollowing extends OwnedRemoteUserList {

    public static UserFollowing cachedFollowingForUser(User user) {
        // user must be non-null; the lookup uses its identifier and session.
        return (UserFollowing) getCached(UserFollowing.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserFollowing followingForUser(User user) {
        return (UserFollowing) getOrCreate(UserFollowing.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserFollowing cachedFollowingForUserIdentifier(String identifier, Session session) {
        // Passes the same parent arguments as the User variant when the identifier and session
        // match.
        return (UserFollowing) getCached(UserFollowing.class, "users", identifier, session);
    }

    public static UserFollowing followingForUserIdentifier(String identifier, Session session) {
        return (UserFollowing) getOrCreate(UserFollowing.class, "users", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 3 this returns "users/3/following/users.json".
        return "users/" + getOwnerIdentifier() + "/following/users.json";
    }
}
