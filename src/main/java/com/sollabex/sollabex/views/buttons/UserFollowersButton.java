/*
 * Two-line button showing a user's follower count. setUser moves the "followerCount" observer from
 * the previous user to the new one and refreshes the lines right away. finalize removes the
 * observer from the current user.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;

import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.KeyObservable;

public class UserFollowersButton extends TwoLineButton implements KeyObservable.Observer {

	private User user;
	
	public UserFollowersButton(Context context) {
		super(context);
	}
	
	public User getUser() {
		return user;
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (user != null) {
			user.removeObserver(this, "followerCount");
		}
		
		super.finalize();
	}
	
	public void setUser(User user) {
		if (this.user != null) {
			this.user.removeObserver(this, "followerCount");
		}
		
		this.user = user;
		
		if (user != null) {
			user.addObserver(this, "followerCount");
			keyObservableChanged(user, "followerCount");
		}
	}

	@Override
	public void keyObservableChanged(Object observable, String key) {
		int count = user.getFollowerCount();
		
		// Singular only for exactly one: 1 gives "Follower", while any other count gives
		// "Followers".
		setLines(String.valueOf(count), count == 1 ? "Follower" : "Followers");
	}
}
