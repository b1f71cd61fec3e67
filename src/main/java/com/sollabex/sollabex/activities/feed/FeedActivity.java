/*
 * Shows the signed-in user's event feed as a remote list. Each time a list is set, refreshed or
 * extended, the products behind its events are batched into one "wants" query. The refresh button
 * in the top bar spins while the list is refreshing and stops when it finishes. The list sits
 * inside a wrapper view: in landscape the content becomes a centred square, and the two side
 * strips pass their touches to the list view, so scrolling works across the full width.
 */
package com.sollabex.sollabex.activities.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;

import com.sollabex.sollabex.activities.base.RemoteListActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity.ItemType;
import com.sollabex.sollabex.adapters.FeedAdapter;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.ProxyRemoteList;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.event.UserFollowingEvents;
import com.sollabex.sollabex.data.lists.proxied.ProxiedUserFollowingEvents;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.groups.ProductGroup;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.data.query.Queryable;
import com.sollabex.sollabex.views.feed.product.ProductsEventView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedActivity extends RemoteListActivity {
	
	// Passing this with a boolean intent extra
	public static final String EXTRA_AVOID_AUTOMATIC_REFRESH = "com.sollabex_EXTRA_AVOID_AUTOMATIC_REFRESH";
	
	/**
	 * Fetched in onInitialize before the first setRemoteList call, because the setRemoteList
	 * override reads it to start or clear the spin animation.
	 */
	private View refreshButton;
	
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		
		// Options
		boolean avoidAutomaticRefresh = getIntent().getBooleanExtra(EXTRA_AVOID_AUTOMATIC_REFRESH, false);
		
		// Must run before setRemoteList below; otherwise the null check there skips the animation
		// state for the first list.
		refreshButton = getTopbarActivityView().getTopbarView().getPrimaryView().getButton(ItemType.Refresh);
		
		// Specific remote list
		setShouldAutomaticallyRefreshRemoteList(!avoidAutomaticRefresh);
		setRemoteList(feedRemoteList());
		setShouldAutomaticallyRefreshRemoteList(true);
	}
	
	/**
	 * Wraps the following-events list in its proxied form. Subclasses override this to supply a
	 * different list for the same screen.
	 */
	protected RemoteList feedRemoteList() {
		Session session = SharedSession.get();
		return ProxyRemoteList.proxiedRemoteList(ProxiedUserFollowingEvents.class,
				UserFollowingEvents.followingEventsForUserIdentifierAndSession(session.getUserIdentifier(), session));
	}
	
	@Override
	protected View preparePrimaryView(ListView listView) {
		// The base primary view becomes the content of a FeedActivityView, which adds the
		// touch-forwarding side strips in landscape.
		return new FeedActivityView(this, super.preparePrimaryView(listView), listView);
	}
	
	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
		return new FeedAdapter(remoteList, getListView());
	}
	
	@Override
	protected void listViewScrollHook() {
		super.listViewScrollHook();
		
		ListView listView = getListView();
		// Only child views currently attached to the list, the on-screen rows, are visited;
		// off-screen rows update when they come back into view.
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View view = listView.getChildAt(i);
			if (view instanceof ProductsEventView) {
				((ProductsEventView) view).updateAvatarPosition();
			}
		}
	}
	
	@Override
	protected ItemType[] getTopbarItemTypes() {
		return new ItemType[] { ItemType.Menu, ItemType.Refresh, ItemType.Mentions };
	}
	
	@Override
	public void performActionForTopbarItemType(ItemType itemType) {
		if (itemType == ItemType.Refresh) {
			// Pressing Refresh during a refresh does nothing, so overlapping requests are not
			// started.
			if (!getRemoteList().isRefreshing())
				getRemoteList().refresh();
		} else {
			super.performActionForTopbarItemType(itemType);
		}
	}
	
	@Override
	public void setRemoteList(RemoteList remoteList) {
		super.setRemoteList(remoteList);
		
		// When the list is already refreshing as it is set, the spinner starts at once, since no
		// started-refreshing callback will arrive for that refresh.
		if (refreshButton != null) {
			if (remoteList.isRefreshing()) {
				startRefreshAnimation();
			} else {
				refreshButton.clearAnimation();
			}
		}
		
		// Covers the whole list, indices 0 to size-1; an empty list sends an empty batch.
		sendBatchQueries(remoteList, 0, remoteList.size());
	}
	
	/**
	 * A ProductGroup adds all of its products, and a Product adds itself; null and any other
	 * subject or result type add nothing.
	 */
	private void addToList(List<Queryable> list, Object object) {
		if (object == null) {
			return;
		} else if (object instanceof ProductGroup) {
			Collections.addAll(list, ((ProductGroup) object).getProducts());
		} else if (object instanceof Product) {
			list.add((Queryable) object);
		}
	}
	
	/**
	 * Walks indices from through from+count-1 and casts each item to Event, so every item in that
	 * range must be an Event. Both the subject and the result of each event feed one combined
	 * batch.
	 */
	private void sendBatchQueries(RemoteList remoteList, int from, int count) {
		List<Queryable> list = new ArrayList<Queryable>();
		
		for (int i = from; i < from + count; i++) {
			Event event = (Event) remoteList.get(i);
			addToList(list, event.getSubject());
			addToList(list, event.getResult());
		}
		
		Query.batch(list, Query.Relationship.Wants);
	}
	
	/**
	 * One counter-clockwise turn every 500 ms around the button's centre at constant speed,
	 * repeated until clearAnimation is called.
	 */
	private void startRefreshAnimation() {
		RotateAnimation anim = new RotateAnimation(0.0f, -360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(500);
		anim.setInterpolator(new LinearInterpolator());
		refreshButton.startAnimation(anim);
	}

	@Override
	public void remoteListStartedRefreshing(RemoteList remoteList) {
		super.remoteListStartedRefreshing(remoteList);
		
		startRefreshAnimation();
	}
	
	@Override
	public void remoteListLoadedNextPage(RemoteList remoteList, int count) {
		// New pages are appended, so the new items are the last count entries: with size 30 after
		// 10 arrive, indices 20 to 29 are queried.
		sendBatchQueries(remoteList, remoteList.size() - count, count);
		super.remoteListLoadedNextPage(remoteList, count);
	}
	
	@Override
	public void remoteListRefreshed(RemoteList remoteList, int count) {
		// After a refresh the new items are the first count entries of the list.
		sendBatchQueries(remoteList, 0, count);
		
		refreshButton.clearAnimation();
		super.remoteListRefreshed(remoteList, count);
	}
	
	/**
	 * Fills a side margin of the landscape layout and sends every touch it receives to the list
	 * view. It returns true so it keeps receiving the rest of the gesture.
	 */
	private class FeedForwardingView extends View {
		
		private ListView listView;
		
		private FeedForwardingView(Context context, ListView listView) {
			super(context);
			
			this.listView = listView;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			listView.dispatchTouchEvent(event);
			
			return true;
		}
		
	}
	
	/**
	 * In portrait (width < height) the content fills the whole view and both side strips have zero
	 * size. Otherwise the content is a height-by-height square centred horizontally, with the
	 * strips filling the space on either side.
	 */
	private class FeedActivityView extends ViewGroup {
		
		private FeedForwardingView leftView;
		private FeedForwardingView rightView;
		private View content;
		
		private FeedActivityView(Context context, View content, ListView listView) {
			super(context);
			
			leftView = new FeedForwardingView(context, listView);
			addView(leftView);
			rightView = new FeedForwardingView(context, listView);
			addView(rightView);
			this.content = content;
			addView(content);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			
			if (width < height) {
				content.measure(widthMeasureSpec, heightMeasureSpec);
			} else {
				// Passing the height spec as the width spec makes the content as wide as it is
				// tall, matching the square that onLayout assigns.
				content.measure(heightMeasureSpec, heightMeasureSpec);
			}
			
			setMeasuredDimension(width, height);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getWidth();
			int height = getHeight();
			
			if (width < height) {
				leftView.layout(0, 0, 0, 0);
				rightView.layout(0, 0, 0, 0);
				content.layout(0, 0, width, height);
			} else {
				// For example, width 1280 and height 720 give left 280 and right 1000: the content
				// spans 280 to 1000, and the strips span 0 to 280 and 1000 to 1280.
				int left = width / 2 - height / 2;
				int right = width / 2 + height / 2;
				leftView.layout(0, 0, left, height);
				rightView.layout(right, 0, width, height);
				content.layout(left, 0, right, height);
			}
			
		}
		
	}
	
}
