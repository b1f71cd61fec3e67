/*
 * Shows a splash screen while the first page of a list loads, then opens the next screen. A stored
 * session picks the feed screen and loads the user's following events; without one, it picks the
 * shop screen and loads the top-level shop category list in trending order. The first of three
 * triggers opens the next screen: a loaded page, a failed load, or a 5-second timer. All three
 * call advanceToNextActivity, whose done flag makes only the first one count. SplashView places
 * the logo and a progress indicator below it.
 */
package com.sollabex.sollabex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.R;
import com.sollabex.sollabex.activities.base.BaseActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.feed.FeedActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.event.UserFollowingEvents;
import com.sollabex.sollabex.data.lists.unowned.products.ShopCategoryList;
import com.sollabex.sollabex.data.lists.unowned.products.ShopCategoryOrder;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Prefs;
import com.sollabex.sollabex.views.ProgressView;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends BaseActivity implements RemoteList.Delegate {
    /**
     * Target screen and its nav type, both chosen in onInitialize and passed to the next activity
     * in advanceToNextActivity.
     */
    Class activityClass;
    int mainNavType;

	@Override
	public void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		
		getSharedPreferences(Prefs.SOLLABEX_PREFERENCES, Context.MODE_PRIVATE);
		// A non-null session selects the feed path; null selects the shop path.
		Session session = SharedSession.get();
		if (session != null) {
			activityClass = FeedActivity.class;
            mainNavType = TopbarActivity.MAIN_NAV_TYPE_FEED;

			remoteList = UserFollowingEvents.followingEventsForUserIdentifierAndSession(session.getUserIdentifier(), session);
		} else {
			activityClass = ShopActivity.class;
            mainNavType = TopbarActivity.MAIN_NAV_TYPE_SHOP;
			
			remoteList = ShopCategoryList.getOrCreate(API.URLForPath("shop.json").toString(), ShopCategoryOrder.TrendingScore, SharedSession.get());
		}
				
		// The delegate is registered before loadNextPage so that the load's success or failure
		// callback reaches this activity.
		remoteList.addDelegate(this);
		remoteList.loadNextPage();
		
		setContentView(new SplashView(this));
		
		// Fallback: if the list never reports back, the splash advances after 5 seconds anyway.
		// The Timer's thread hands the call to the main thread, where the list reports too.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						advanceToNextActivity();
					}
				});
			}
		}, 5000);
	}
	
	private class SplashView extends ViewGroup {
		
		private ImageView imageView;
		private BitmapDrawable drawable;
		private ProgressView progressView;
		
		private SplashView(Context context) {
			super(context);
			
			imageView = new ImageView(context);
			this.addView(imageView);
			
			// The cast assumes the logo resource is a bitmap; its intrinsic size drives the layout
			// below.
			drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sollabex);
			
			imageView.setImageDrawable(drawable);
			
			progressView = new ProgressView(context);
			this.addView(progressView);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			
			int width = this.getWidth();
			int height = this.getHeight();
			
			// show logo centered at 45% of the height, width of at most 3/4
			int imageWidth = (int) Math.min(width * 0.75, drawable.getIntrinsicWidth());
			// Height follows from the drawable's aspect ratio. Example: a 1080x1920 screen and a
			// 600x300 logo give width min(810, 600) = 600, height 300, x = 540 - 300 = 240, y =
			// 864 - 150 = 714.
			double sizeRatio = (double) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
			int imageHeight = (int) (imageWidth * sizeRatio);
			
			int x = width / 2 - imageWidth / 2;
			int y = (int) (height * 0.45 - imageHeight / 2);
			
			imageView.layout(x, y, x + imageWidth, y + imageHeight);
			
			// show progress view centered horizontally at (y + height + padding * 5)
			int viewSize = Metrics.scale(ProgressView.PROGRESS_SIZE);
			x = width / 2 - viewSize / 2;
			// Places the progress view five paddings below the logo's bottom edge.
			y = y + imageHeight + Geometry.padding() * 5;
			
			progressView.layout(x, y, x + viewSize, y + viewSize);
		}
	}
	
	private RemoteList remoteList;
	private boolean done;
	
	private void advanceToNextActivity() {
		
		// Both the timer and the list callbacks can call this; the flag makes the second call a
		// no-op, so only one activity is started.
		if (done) {
			return;
		}
		
		done = true;
		
		// Detaching stops later list callbacks from reaching this finished activity.
		remoteList.removeDelegate(this);
		
		Intent intent = new Intent(this,activityClass);
		intent.putExtra(FeedActivity.EXTRA_AVOID_AUTOMATIC_REFRESH, true);
		intent.putExtra(TopbarActivity.EXTRA_MAIN_NAV_TYPE, mainNavType);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
		
		overridePendingTransition(R.anim.slide_from_bottom, R.anim.scale_out);
	}

	@Override
	public void remoteListStartedRefreshing(RemoteList remoteList) {
		
	}

	@Override
	public void remoteListLoadedNextPage(RemoteList remoteList, int itemsAdded) {
		// Advances once the first page is in, whatever the item count.
		advanceToNextActivity();
	}

	@Override
	public void remoteListRefreshed(RemoteList remoteList, int itemsAdded) {
		
	}

	@Override
	public void remoteListEncounteredExceptionLoadingNextPage(RemoteList remoteList, Throwable exception) {
		// A failed load still advances, so the splash never waits for the timer after an error.
		advanceToNextActivity();
	}

	@Override
	public void remoteListEncounteredExceptionRefreshing(RemoteList remoteList, Throwable exception) {
		
	}

	@Override
	public void remoteListRemovedItems(RemoteList remoteList, APIObject[] items) {
		
	}
}
