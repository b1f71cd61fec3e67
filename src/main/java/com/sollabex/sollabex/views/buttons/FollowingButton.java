/*
 * Two-line button showing a user's following count above the word "Following". setUser moves the
 * "followingCount" observer from the previous user to the new one, and finalize removes it from
 * the current user at collection.
 */
package com.sollabex.sollabex.views.buttons;

import android.content.Context;

import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.KeyObservable;

public class FollowingButton extends TwoLineButton implements KeyObservable.Observer {

	private User user;
	
	public FollowingButton(Context context) {
		super(context);
	}
	
	public User getUser() {
		return user;
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (user != null) {
			user.removeObserver(this, "followingCount");
		}
		
		super.finalize();
	}
	
	public void setUser(User user) {
		if (this.user != null) {
			this.user.removeObserver(this, "followingCount");
		}
		
		this.user = user;
		
		if (user != null) {
			user.addObserver(this, "followingCount");
			// Called directly so the lines show the current count at once instead of waiting for a
			// change notification.
			keyObservableChanged(user, "followingCount");
		}
	}

	@Override
	public void keyObservableChanged(Object observable, String key) {
		setLines(String.valueOf(user.getFollowingCount()), "Following");
	}
}
