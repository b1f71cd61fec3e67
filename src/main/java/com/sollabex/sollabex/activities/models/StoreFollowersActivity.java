/*
 * Lists the users who follow one store and keeps the screen title showing the store's follower
 * count. The activity registers as an observer of the cached store's followerCount key at start
 * and unregisters on destroy. Each change rebuilds the title from the current count.
 */
package com.sollabex.sollabex.activities.models;

import android.os.Bundle;

import com.sollabex.sollabex.activities.base.RemoteListActivity;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.adapters.UsersAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.store.StoreFollowers;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.utility.KeyObservable;

public class StoreFollowersActivity extends RemoteListActivity implements KeyObservable.Observer
{
	private Store store;

	@Override
	protected void onInitialize(Bundle savedInstanceState)
	{
		super.onInitialize(savedInstanceState);

		String storeIdentifier = getIntent().getStringExtra(EXTRA_STORE_IDENTIFIER);
    Session session = SharedSession.get();
    store = Store.cachedObject(Store.class, storeIdentifier, session);

    // The followers list is built from the identifier rather than from the cached store object.
    setRemoteList(StoreFollowers.followersForStoreIdentifier(storeIdentifier, SharedSession.get()));

    // The removeObserver in onDestroy must use this same key, or this activity stays registered on
    // the store.
    store.addObserver(this, "followerCount");

		int followerCount = store.getFollowerCount();
		// 1 gives "1 Follower" and 0 or 2 give "0 Followers" and "2 Followers".
		setTitle(String.format("%d Follower%s", followerCount, (followerCount == 1) ? "" : "s"));
	}

  @Override
  protected void onDestroy()
  {
    store.removeObserver(this, "followerCount");

    super.onDestroy();
  }

	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList)
	{
		return new UsersAdapter(remoteList);
	}

  @Override
  protected int footerHeight()
  {
    return 0;
  }

  @Override
  public void keyObservableChanged(Object observable, String key)
  {
    // Only followerCount is observed, so observable and key are not checked.
    int followerCount = store.getFollowerCount();
    setTitle(String.format("%d Follower%s", followerCount, (followerCount == 1) ? "" : "s"));
  }

  @Override
  protected String emptyTextForRemoteList(RemoteList remoteList)
  {
    return "No followers";
  }
}
