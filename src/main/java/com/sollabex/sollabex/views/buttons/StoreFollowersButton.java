/*
 * Two-line button showing a store's follower count. setStore moves the "followerCount" observer
 * from the previous store to the new one and refreshes the lines right away. finalize removes the
 * observer from the current store.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;

import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.utility.KeyObservable;

public class StoreFollowersButton extends TwoLineButton implements KeyObservable.Observer {

	private Store store;
	
	public StoreFollowersButton(Context context) {
		super(context);
	}
	
	public Store getStore() {
		return store;
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (store != null) {
			store.removeObserver(this, "followerCount");
		}
		
		super.finalize();
	}
	
	public void setStore(Store store) {
		if (this.store != null) {
			this.store.removeObserver(this, "followerCount");
		}
		
		this.store = store;
		
		if (store != null) {
			store.addObserver(this, "followerCount");
			keyObservableChanged(store, "followerCount");
		}
	}

	@Override
	public void keyObservableChanged(Object observable, String key) {
		int count = store.getFollowerCount();
		
		// Singular only for exactly one: 1 gives "1" over "Follower", while 0 and 12 give
		// "Followers".
		setLines(String.valueOf(count), count == 1 ? "Follower" : "Followers");
	}
}
