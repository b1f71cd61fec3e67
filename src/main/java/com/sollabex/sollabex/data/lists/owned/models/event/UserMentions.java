/*
 * Gives access to the events in which a user is the subject, from a User or from an identifier
 * plus session. Methods named cached only look up; the others create on a miss and record the
 * owner.
 */
package com.sollabex.sollabex.data.lists.owned.models.event;

import com.sollabex.sollabex.data.lists.owned.models.OwnedRemoteEventList;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;

public class UserMentions extends OwnedRemoteEventList {
	public static UserMentions cachedMentionsForUser(User user) {
		return (UserMentions)getCached(UserMentions.class, "users", user.getIdentifier(), user.getSession());
	}

	public static UserMentions mentionsForUser(User user) {
		return (UserMentions)getOrCreate(UserMentions.class, "users", user.getIdentifier(), user.getSession());
	}

	public static UserMentions cachedMentionsForUserIdentifierAndSession(String userIdentifier, Session session) {
		return (UserMentions)getCached(UserMentions.class, "users", userIdentifier, session);
	}

	public static UserMentions mentionsForUserIdentifierAndSession(String userIdentifier, Session session) {
		return (UserMentions)getOrCreate(UserMentions.class, "users", userIdentifier, session);
	}

	@Override
	protected String pathForURL() {
		// Replaces the inherited users/<id>/events.json, so user 42 maps to
		// users/42/subject_events.json.
		return "users/"+getOwnerIdentifier()+"/subject_events.json";
	}
}
