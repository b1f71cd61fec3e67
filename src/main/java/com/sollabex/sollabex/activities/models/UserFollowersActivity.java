/*
 * Lists a user's followers, supplying the list through the remoteListForUserIdentifier override.
 * The title tracks the cached user's follower count through an observer that is added at start and
 * removed on destroy.
 */
package com.sollabex.sollabex.activities.models;

import android.os.Bundle;

import com.sollabex.sollabex.activities.base.UserUsersActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.user.UserFollowers;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.KeyObservable;

public class UserFollowersActivity extends UserUsersActivity implements KeyObservable.Observer
{
	private User user;

	@Override
	protected void onInitialize(Bundle savedInstanceState)
	{
		String userIdentifier = getIntent().getStringExtra(EXTRA_USER_IDENTIFIER);
		// The user is fetched before super.onInitialize and is read afterwards for the observer
		// and the title.
		user = User.cachedObject(User.class, userIdentifier, SharedSession.get());

		super.onInitialize(savedInstanceState);

    // The key must match the removeObserver call in onDestroy so the registration is undone.
    user.addObserver(this, "followerCount");

		int followerCount = user.getFollowerCount();
		// 1 gives "1 Follower" and 3 gives "3 Followers".
		setTitle(String.format("%d Follower%s", followerCount, (followerCount == 1) ? "" : "s"));
	}

  @Override
  protected void onDestroy()
  {
    user.removeObserver(this, "followerCount");

    super.onDestroy();
  }

	@Override
	public RemoteList remoteListForUserIdentifier(String userIdentifier)
	{
		// The list is built from the identifier passed in, not from the cached user object.
		return UserFollowers.followersForUserIdentifier(userIdentifier, SharedSession.get());
	}

  @Override
  public void keyObservableChanged(Object observable, String key)
  {
    // Only followerCount is observed, so observable and key are not checked.
    int followerCount = user.getFollowerCount();
    setTitle(String.format("%d Follower%s", followerCount, (followerCount == 1) ? "" : "s"));
  }

  @Override
  protected String emptyTextForRemoteList(RemoteList remoteList)
  {
    return "No followers";
  }
}
