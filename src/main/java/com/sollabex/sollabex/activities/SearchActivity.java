/*
 * Tabbed search screen. A SearchContainer header holds the query field, and the four tabs
 * (products, collections, users, stores) each map to a search result list built from the query
 * text and the shared session. Pressing the search action or Enter runs updateRemoteList, then
 * clears focus and hides the keyboard. Changing tab refreshes the hint. Both paths recompute the
 * follow string, which only product results show.
 */
package com.sollabex.sollabex.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sollabex.sollabex.activities.base.TabbedActivity;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.adapters.StoresAdapter;
import com.sollabex.sollabex.adapters.TwoLineIntentCollectionsAdapter;
import com.sollabex.sollabex.adapters.UsersAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.unowned.search.CollectionSearchResults;
import com.sollabex.sollabex.data.lists.unowned.search.ProductSearchResults;
import com.sollabex.sollabex.data.lists.unowned.search.StoreSearchResults;
import com.sollabex.sollabex.data.lists.unowned.search.UserSearchResults;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.views.searches.SearchContainer;

public class SearchActivity extends TabbedActivity implements TextView.OnEditorActionListener {

	private SearchContainer container;
	
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		
		// Must run before updateHint and requestFocus, because both use the container created
		// here.
		addHeaderViews();
		
		updateHint();
		
		container.text.requestFocus();
	}

	@Override
	protected void addHeaderViews() {
		container = new SearchContainer(this);
		// Added as a non-selectable header, so taps on the search field are not list item clicks.
		this.getListView().addHeaderView(container, null, false);
		
		container.text.setOnEditorActionListener(this);
		
		// The base headers are added after the search container, so the field sits above them in
		// the list.
		super.addHeaderViews();
	}

	@Override
	protected String[] getTabLabels() {
		return new String[] { "Products", "Collections", "Users", "Stores" };
	}
	
	@Override
	protected RemoteList remoteListAtIndex(int index) {
		
		// An empty or missing query yields no list, so nothing is searched until text is entered.
		Editable editable = container.text.getText();
		if (editable == null || editable.length() <= 0) {
			return null;
		}
		
		Session session = SharedSession.get();
		String query = editable.toString();
		
		// The choice follows the selected tab in getTabLabels order: 0 products, 1 collections, 2
		// users, 3 stores. Any other index gives null.
		switch (this.getSelectedTabIndex()) {
		
		case 0:
			return ProductSearchResults.searchResultsForQuery(query, session);
		
		case 1:
			return CollectionSearchResults.searchResultsForQuery(query, session);
		
		case 2:
			return UserSearchResults.searchResultsForQuery(query, session);
			
		case 3:
			return StoreSearchResults.searchResultsForQuery(query, session);
			
		default:
			return null;
		}
	}

	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
		// Product results have no branch here and use the base adapter.
		if (remoteList instanceof CollectionSearchResults) {
			return new TwoLineIntentCollectionsAdapter(remoteList);
		} else if (remoteList instanceof StoreSearchResults) {
			return new StoresAdapter(remoteList);
		} else if (remoteList instanceof UserSearchResults) {
			return new UsersAdapter(remoteList);
		} else {
			return super.remoteListAdapterForRemoteList(remoteList);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// this may not come through, or may come multiple times
		// we check the conditions that may trigger search and try to refresh
		
		try {
			// Reacts to the keyboard's search action or an Enter key event. The event is checked
			// for null because action callbacks may come without one.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				this.updateRemoteList();
				
				// Dropping focus and hiding the keyboard shows the results after the search
				// starts. The manager and view are null-checked before use.
				container.text.clearFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (v != null && inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				// Returning false leaves other editor actions to default handling.
				return false;
			}
		} catch (Exception e) {
			// Any failure during the search is logged and swallowed. The method still returns
			// true, marking the action as handled.
			Log.d("Sollabex", "Exception in search", e);
		}
			
		return true;
	}
	
	@Override
	public void updateRemoteList() {
		super.updateRemoteList();
		// Runs after the base update because updateFollowString checks the type of the current
		// list.
		updateFollowString();
	}

	private void updateFollowString() {
		// Only product results get a follow string, the raw query text. Other list types, or no
		// list, clear it with null.
		if (this.getRemoteList() instanceof ProductSearchResults) {
			container.setFollowString(container.text.getText().toString());
        } else {
        	container.setFollowString(null);
        }
	}

	@Override
	public void tabbedViewItemClicked(int position) {
		// Hint and follow string are recomputed from the tab index and list as they stand after
		// the base handling.
		super.tabbedViewItemClicked(position);
		
		updateHint();
		updateFollowString();
	}
	
	private void updateHint() {
		switch (this.getSelectedTabIndex()) {
		
		case 0:
			container.text.setHint("Search for anything");
			break;
		
		case 1:
			container.text.setHint("Search for a collection");
			break;
		
		case 2:
			container.text.setHint("Search for a user");
			break;
		
		case 3:
			container.text.setHint("Search for a store");
			break;
		
		default:
			break;
		}
	}
}
