/*
 * Wraps an array of follows as one API object whose identifier is every follow's identifier joined
 * in order with no separator, obtained through objectWithIdentifier with the first follow's
 * session and then given the array.
 */
package com.sollabex.sollabex.data.models.groups;

import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Follow;

public class FollowGroup extends APIObject {

    Follow[] follows;

    public static FollowGroup getOrCreate(Follow[] follows) {
        StringBuilder stringBuilder = new StringBuilder(follows.length);
        for (Follow follow : follows) {
            stringBuilder.append(follow.getIdentifier());
        }
        FollowGroup group = objectWithIdentifier(FollowGroup.class, stringBuilder.toString(), follows[0].getSession());
        group.follows = follows;

        return group;
    }

    public Follow[] getFollows() {
        return follows;
    }

    @Override
    public String getType() {
        return "FollowGroup";
    }

}
