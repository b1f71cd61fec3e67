/*
 * Obtains a user's follower list through the inherited static getCached and getOrCreate with the
 * string "users". Each result is cast back to this class. One pair of entry points reads the
 * identifier and session from a User, and the other takes them directly. pathForURL builds the
 * request path.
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
public class UserFollowers extends OwnedRemoteUserList {

    public static UserFollowers cachedFollowersForUser(User user) {
        // user must be non-null, since getIdentifier and getSession are called on it.
        return (UserFollowers) getCached(UserFollowers.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserFollowers followersForUser(User user) {
        return (UserFollowers) getOrCreate(UserFollowers.class, "users", user.getIdentifier(), user.getSession());
    }

    public static UserFollowers cachedFollowersForUserIdentifier(String identifier, Session session) {
        // Passes the same parent arguments as the User variant for an equal identifier and
        // session.
        return (UserFollowers) getCached(UserFollowers.class, "users", identifier, session);
    }

    public static UserFollowers followersForUserIdentifier(String identifier, Session session) {
        return (UserFollowers) getOrCreate(UserFollowers.class, "users", identifier, session);
    }

    @Override
    protected String pathForURL() {
        // With owner identifier 3 this returns "users/3/followers/users.json".
        return "users/" + getOwnerIdentifier() + "/followers/users.json";
    }
}
