/*
 * Shows a feed of Event objects, picking each row's view class from the type names of the event's
 * enactor, subject and result. A lazily built static map ties those combined names to view
 * classes. A parallel key list turns the same names into view-type numbers, so recycled rows are
 * only reused for events of the same kind. On refresh it keeps the visible row steady and then
 * either scrolls up to the new items or announces them in a toast.
 */
package com.sollabex.sollabex.adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.views.feed.EventView;
import com.sollabex.sollabex.views.feed.FollowEventView;
import com.sollabex.sollabex.views.feed.product.RecommendationView;
import com.sollabex.sollabex.views.feed.product.UserAddProductToStoreView;
import com.sollabex.sollabex.views.feed.product.UserCollectProductEventView;
import com.sollabex.sollabex.views.feed.product.UserGroupAddProductGroupToStoreEventView;
import com.sollabex.sollabex.views.feed.product.UserOwnProductEventView;
import com.sollabex.sollabex.views.feed.product.UserOwnProductGroupEventView;
import com.sollabex.sollabex.views.feed.product.UserWantProductEventView;
import com.sollabex.sollabex.views.feed.product.UserWantProductGroupEventView;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedAdapter extends RemoteListAdapter {
	public FeedAdapter(RemoteList remoteList, ListView listView) {
		super(remoteList);

		this.listView = listView;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		Event event = (Event)getRemoteList().get(position);

		if (v == null) {
			try {
				// Only fresh views go through reflection; a recycled view is expected to fit
				// because getItemViewType groups rows by the same key.
				Class<?> cls = getViewMap().get(getViewMapKey(event));
				if (cls == null) {
					Log.d("Sollabex", getViewMapKey(event));
					// Unmapped combinations log their key and fall back to a plain View, which
					// stays blank since it is not an EventView.
					cls = View.class;
				}

				// Each mapped class is built through its one-argument Context constructor; a class
				// lacking one throws and ends in the catch below.
				v = (View)cls.getDeclaredConstructor(Context.class).newInstance(viewGroup.getContext());
			}
			catch (Exception e) {
				Log.d("Sollabex", "Exception creating view: ", e);
				return new View(viewGroup.getContext());
			}
		}

		if (v instanceof EventView) {
			((EventView)v).setEvent(event);
		}

		return v;
	}

	@Override
	public int getViewTypeCount() {
		// One type per mapped key plus one shared type for every unmapped combination, which
		// getItemViewType numbers last.
		return getViewMap().size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		Event event = (Event)getRemoteList().get(position);

		String key = getViewMapKey(event);
		// viewMapKeys is only filled inside getViewMap, so this needs getViewTypeCount or getView
		// to have run first.
		int viewType = viewMapKeys.indexOf(key);
		if (viewType < 0) {
			viewType = viewMapKeys.size();
		}

		return viewType;
	}

	static String getViewMapKey(Event event) {
		APIObject enactor = event.getEnactor();
		APIObject result = event.getResult();
		APIObject subject = event.getSubject();

		// Missing parts become Null, so a User enactor with a Product subject and no result gives
		// UserProductNull, which matches no entry.
		return (enactor!=null?enactor.getType():"Null") + (subject!=null?subject.getType():"Null") + (result!=null?result.getType():"Null");
	}

	static String getViewMapKeyFromStrings(String enactor, String subject, String result) {
		return enactor + subject + result;
	}

	/**
	 * Built once on first use and shared by every FeedAdapter; several keys can map to one class,
	 * as both follow kinds do.
	 */
	static HashMap<String, Class> viewMap = null;
	static ArrayList<String> viewMapKeys = null;
	static HashMap<String, Class> getViewMap() {
		if (viewMap == null) {
			viewMap = new HashMap<String, Class>();

			viewMap.put(getViewMapKeyFromStrings("User",        "Product",      "Follow"),        UserWantProductEventView.class);
			viewMap.put(getViewMapKeyFromStrings("User",        "ProductGroup", "FollowGroup"),   UserWantProductGroupEventView.class);

			viewMap.put(getViewMapKeyFromStrings("UserGroup",   "Store",        "ProductGroup"),  UserGroupAddProductGroupToStoreEventView.class);

			viewMap.put(getViewMapKeyFromStrings("User",        "Store",        "Product"),       UserAddProductToStoreView.class);

			viewMap.put(getViewMapKeyFromStrings("User",        "Collection",   "Product"),       UserCollectProductEventView.class);

			viewMap.put(getViewMapKeyFromStrings("User",        "User",         "Follow"),        FollowEventView.class);
			viewMap.put(getViewMapKeyFromStrings("User",        "Store",        "Follow"),        FollowEventView.class);

			viewMap.put(getViewMapKeyFromStrings("User",        "Product",      "Purchase"),      UserOwnProductEventView.class);
			viewMap.put(getViewMapKeyFromStrings("User",        "ProductGroup", "PurchaseGroup"), UserOwnProductGroupEventView.class);

			viewMap.put(getViewMapKeyFromStrings("User",        "User",         "Recommendation"),RecommendationView.class);

			// Key snapshot taken once after all puts, so each key's index, and so its view type,
			// stays fixed.
			viewMapKeys = new ArrayList<String>(viewMap.keySet());
		}

		return viewMap;
	}

	@Override
	public void remoteListRefreshed(RemoteList remoteList, int count) {
		// Position and pixel offset are read before the superclass calls notifyDataSetChanged,
		// which changes what those positions refer to.
		int position = listView.getFirstVisiblePosition();
		View first = listView.getChildAt(0);
		int offset = first != null ? first.getTop() : 0;
		super.remoteListRefreshed(remoteList, count);

		if (count > 0) {
			// Shifting by count keeps the previously visible row in place when the new items land
			// above it; e.g. viewing row 3 with 2 new items restores row 5.
			listView.setSelectionFromTop(position + count, offset);
			// Only when the user was at the top, no more than 100 scaled pixels into the first
			// row, does it animate up to the new items; otherwise it stays put and reports the
			// count.
			if (position <= 0 && offset >= -Metrics.scale(100)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					listView.smoothScrollToPositionFromTop(0, 0);
				}
				else {
					listView.smoothScrollToPosition(0);
				}
			}
			else {
				// Plural suffix gives "1 new item" but "3 new items".
				Toast.makeText(listView.getContext().getApplicationContext(), String.format("%d new item%s", count, count == 1 ? "" : "s"), Toast.LENGTH_LONG).show();
			}
		}
	}

	private ListView listView;
}
