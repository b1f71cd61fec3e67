/*
 * Wraps an array of users as one API object keyed by all user identifiers concatenated in order,
 * using the first user's session.
 */
package com.sollabex.sollabex.data.models.groups;

import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.User;

public class UserGroup extends APIObject {

    User[] users;

    public static UserGroup getOrCreate(User[] users) {
        // The same users in a different order build a different identifier string.
        StringBuilder stringBuilder = new StringBuilder(users.length);
        for (User user : users) {
            stringBuilder.append(user.getIdentifier());
        }
        UserGroup group = objectWithIdentifier(UserGroup.class, stringBuilder.toString(), users[0].getSession());
        group.users = users;

        return group;
    }

    public User[] getUsers() {
        return users;
    }

    @Override
    public String getType() {
        return "UserGroup";
    }

}
