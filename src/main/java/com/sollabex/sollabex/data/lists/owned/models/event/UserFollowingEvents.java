/*
 * Gives access to the events a user follows, from a User or from a user identifier plus session.
 * The cached methods only read the cache; the others create the list on a miss and record "users"
 * and the identifier as its owner.
 */
package com.sollabex.sollabex.data.lists.owned.models.event;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteEventList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;

public class UserFollowingEvents extends OwnedRemoteEventList {
	public static UserFollowingEvents cachedFollowingEventsForUser(User user) {
		return (UserFollowingEvents)getCached(UserFollowingEvents.class, "users", user.getIdentifier(), user.getSession());
	}

	public static UserFollowingEvents followingEventsForUser(User user) {
		// Identifier and session come from the user object, so it must not be null.
		return (UserFollowingEvents)getOrCreate(UserFollowingEvents.class, "users", user.getIdentifier(), user.getSession());
	}

	public static UserFollowingEvents cachedFollowingEventsForUserIdentifierAndSession(String userIdentifier, Session session) {
		return (UserFollowingEvents)getCached(UserFollowingEvents.class, "users", userIdentifier, session);
	}

	public static UserFollowingEvents followingEventsForUserIdentifierAndSession(String userIdentifier, Session session) {
		return (UserFollowingEvents)getOrCreate(UserFollowingEvents.class, "users", userIdentifier, session);
	}

	@Override
	protected String pathForURL() {
		// The inherited path would be users/42/events.json; this override sends user 42 to
		// users/42/following_events.json while the array key stays events.
		return "users/" + getOwnerIdentifier() + "/following_events.json";
	}
}
