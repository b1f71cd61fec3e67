/*
 * Reuses the feed screen for the user's mentions, with its own list in place of the proxied
 * following events, and a top bar that has Menu and Refresh but no Mentions item.
 */
package com.sollabex.sollabex.activities.feed;

import com.sollabex.sollabex.activities.base.TopbarActivity.ItemType;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.event.UserMentions;
import com.sollabex.sollabex.data.models.Session;

public class MentionsActivity extends FeedActivity {
	
	@Override
	protected RemoteList feedRemoteList() {
		Session session = SharedSession.get();
		return UserMentions.mentionsForUserIdentifierAndSession(session.getUserIdentifier(), session);
	}
	
	@Override
	protected ItemType[] getTopbarItemTypes() {
		return new ItemType[] { ItemType.Menu, ItemType.Refresh };
	}
	
}
