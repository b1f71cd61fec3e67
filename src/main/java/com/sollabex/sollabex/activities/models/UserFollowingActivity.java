/*
 * Shows who and what a user follows in three tabs: users, stores and saved searches. Each tab is
 * backed by its own list and adapter. The title shows the total following count and is refreshed
 * when the cached user's followingCount changes. The tab labels use the separate per-kind counts.
 */
package com.sollabex.sollabex.activities.models;

import android.os.Bundle;

import com.sollabex.sollabex.activities.base.TabbedActivity;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.adapters.SearchesAdapter;
import com.sollabex.sollabex.adapters.StoresAdapter;
import com.sollabex.sollabex.adapters.UsersAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.lists.owned.models.user.UserFollowing;
import com.sollabex.sollabex.data.lists.owned.models.user.UserFollowingSearches;
import com.sollabex.sollabex.data.lists.owned.models.user.UserFollowingStores;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.KeyObservable;

public class UserFollowingActivity extends TabbedActivity implements KeyObservable.Observer
{
	private String userIdentifier;
  private User user;

	@Override
	protected void onInitialize(Bundle savedInstanceState)
	{
		// Both fields are set before super.onInitialize because the tab overrides read them.
		userIdentifier = getIntent().getStringExtra(EXTRA_USER_IDENTIFIER);
    user = User.cachedObject(User.class, userIdentifier, SharedSession.get());

		super.onInitialize(savedInstanceState);

		addHeaderViews();

		int followingCount = user.getFollowingCount();
		// No plural form is needed, since "Following" reads the same for any count.
		setTitle(String.format("%d Following", followingCount));

    // This registration is paired with the removeObserver in onDestroy, which must use the same
    // key.
    user.addObserver(this, "followingCount");
	}

  @Override
  protected void onDestroy()
  {
    user.removeObserver(this, "followingCount");

    super.onDestroy();
  }

	@Override
	protected String[] getTabLabels()
	{
    int userFollowingCount = user.getUserFollowingCount();
    int storeFollowingCount = user.getStoreFollowingCount();
    int searchFollowingCount = user.getSearchFollowingCount();

    // Searches take "es" instead of "s": 1 gives "1 Search" and 2 gives "2 Searches".
    return new String[] {
      String.format("%d User%s", userFollowingCount, (userFollowingCount == 1) ? "" : "s"),
      String.format("%d Store%s", storeFollowingCount, (storeFollowingCount == 1) ? "" : "s"),
      String.format("%d Search%s", searchFollowingCount, (searchFollowingCount == 1) ? "" : "es"),
    };
	}

	@Override
	protected RemoteList remoteListAtIndex(int index)
	{
    HasManyList remoteList;
    Session session = SharedSession.get();

    // Index 0 gives users, index 1 gives stores, and any other index gives searches.
    switch (index)
    {
      case 0: remoteList = UserFollowing.followingForUserIdentifier(userIdentifier, session); break;
      case 1: remoteList = UserFollowingStores.followingStoresForUserIdentifier(userIdentifier, session); break;
      default: remoteList = UserFollowingSearches.followingSearchesForUserIdentifier(userIdentifier, session); break;
    }

		return remoteList;
	}

	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList)
	{
    // The adapter stays null for any list type not created in remoteListAtIndex.
    RemoteListAdapter adapter = null;

		if (remoteList instanceof UserFollowing) adapter = new UsersAdapter(remoteList);
    else if (remoteList instanceof UserFollowingStores) adapter = new StoresAdapter(remoteList);
    else if (remoteList instanceof UserFollowingSearches) adapter = new SearchesAdapter(remoteList);

		return adapter;
	}

  @Override
  protected String emptyTextForRemoteList(RemoteList remoteList)
  {
    // The text stays null for list types this screen does not create.
    String emptyText = null;

		if (remoteList instanceof UserFollowing) emptyText = "No users";
    else if (remoteList instanceof UserFollowingStores) emptyText = "No stores";
    else if (remoteList instanceof UserFollowingSearches) emptyText = "No searches";

    return emptyText;
  }

  @Override
  protected int footerHeight()
  {
    return 0;
  }

  @Override
  public void keyObservableChanged(Object observable, String key)
  {
    // Only followingCount is observed, so the key is not checked. The tab labels are not refreshed
    // here.
    setTitle(String.format("%d Following", user.getFollowingCount()));
  }
}
