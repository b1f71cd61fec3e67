/*
 * A dialog for putting a product into one of the signed-in user's collections, or for flipping
 * whether the user owns it. Above the list of the user's collections sit two header rows: one to
 * create a collection by title and one to mark the product as owned. Tapping a collection posts
 * the product to that collection. Submitting a title first creates the collection and then sends
 * the same add request with the returned id. The owned row alters the product's Owns query and
 * watches its "state" key. While work is pending a progress view replaces the list; success shows
 * a toast and closes the dialog, and failure brings the list back.
 */
package com.sollabex.sollabex.activities.actions;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.activities.base.DialogActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.adapters.TwoLineListenerCollectionsAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.user.UserCollections;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.views.ProgressView;
import com.sollabex.sollabex.views.collections.CollectionCreationView;
import com.sollabex.sollabex.views.collections.MarkAsOwnedView;
import com.sollabex.sollabex.views.collections.TwoLineCollectionView;

import org.json.JSONObject;

public class AddToCollectionActivity extends DialogActivity implements KeyObservable.Observer, View.OnClickListener, JSONRequest.Delegate, TextView.OnEditorActionListener {
	CollectionCreationView creationView;
	MarkAsOwnedView markAsOwnedView;

	/**
	 * Set only while an owned toggle waits for its state change; onDestroy and
	 * keyObservableChanged detach from it and clear it.
	 */
	Query ownQuery;
	/**
	 * The state the current toggle aims for, compared with the query's state when the change
	 * arrives.
	 */
	Query.State expectedQueryState;

	Product product;
	ProgressView progressView;

	/**
	 * Both request fields are kept so that requestFinishedWithJSON and requestFailed can tell by
	 * identity which request answered.
	 */
	CheckedJSONRequest addRequest;
	CheckedJSONRequest createRequest;
	/**
	 * Carries the title from collection creation into the add request and then into the success
	 * toast.
	 */
	String collectionTitle;

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// The product must be loaded before addHeaderViews, because the owned header is built from
		// it.
		product = APIObject.cachedObject(Product.class, getIntent().getStringExtra(EXTRA_PRODUCT_IDENTIFIER), SharedSession.get());
		addHeaderViews();

		// The list shows only the collections of the user in the shared session.
		RemoteList list = UserCollections.collectionsForUserIdentifierInSession(SharedSession.get().getUserIdentifier(), SharedSession.get());
		setRemoteList(list);
	}

	@Override
	protected void onDestroy() {
		// Stop observing so that a later state change does not call back into an activity that is
		// gone.
		if (ownQuery != null) {
			ownQuery.removeObserver(this, "state");
		}
		super.onDestroy();
	}

	@Override
	protected void addHeaderViews() {
		creationView = new CollectionCreationView(this, this);
		// Added as non-selectable, so the list never reports a row click for this header.
		getListView().addHeaderView(creationView, null, false);

		markAsOwnedView = new MarkAsOwnedView(this, Query.queryRelationship(product, Query.Relationship.Owns), product.getSession());
		markAsOwnedView.setOnClickListener(this);
		getListView().addHeaderView(markAsOwnedView, null, false);

		// The base class runs after the two headers are added, so any headers it adds appear below
		// them.
		super.addHeaderViews();
	}

	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList list) {
		return new TwoLineListenerCollectionsAdapter(list, this);
	}

	@Override
	protected TopbarActivity.ItemType[] getTopbarItemTypes() {
		return new TopbarActivity.ItemType[]{
		};
	}

	@Override
	protected int progressViewHeight() {
		// The progress view fills the space left below both headers; for example, 1000 minus 120
		// minus 80 gives 800.
		return super.progressViewHeight() - creationView.getHeight() - markAsOwnedView.getHeight();
	}

	@Override
	public void onClick(View v) {
		if (v == markAsOwnedView) {
			ownQuery = Query.queryRelationship(product, Query.Relationship.Owns);
			// While the owned state is Unknown the tap is ignored: no change is made, no observer
			// is added and no progress view appears.
			if (ownQuery.getState() != Query.State.Unknown) {
				if (ownQuery.yes()) {
					Query.alterToNo(product, Query.Relationship.Owns);
					expectedQueryState = Query.State.No;
				}
				else {
					Query.alterToYes(product, Query.Relationship.Owns);
					expectedQueryState = Query.State.Yes;
				}
				// The observer is attached after the alter call. The progress view then covers the
				// list until the next state notification.
				ownQuery.addObserver(this, "state");
				setShowingProgressView(true);
			}
			else {
				ownQuery = null;
			}
		}
		else {
			// Any other click comes from a collection row, whose view is cast to
			// TwoLineCollectionView to reach its collection.
			setShowingProgressView(true);
			sendAddRequestForCollection(((TwoLineCollectionView) v).getCollection());
		}
	}

	private void sendAddRequestForCollection(Collection collection){
        collectionTitle = collection.getTitle();
		sendAddRequest(collection.getIdentifier(), collectionTitle, collection.getSession());
	}

	private void sendAddRequest(String collectionId, String name, Session session){
		// The title is set here as well, so the create-then-add path also carries the new
		// collection's name into the toast.
		collectionTitle = name;
		// With collection id "42" the path becomes "collections/42/products.json".
		String path = String.format("collections/%s/products.json", collectionId);
		addRequest = new CheckedJSONRequest(API.URLForPath(path), Method.POST, this);
		addRequest.setParameter("access_token", session.getAccessToken());
		addRequest.setParameter("products[]", product.getIdentifier());
		addRequest.start();
	}

	/**
	 * The progress view is non-null exactly while it is shown.
	 */
	boolean getShowingProgressView() {
		return progressView != null;
	}

	void setShowingProgressView(boolean shouldShow) {
		// Both branches check the current state, so repeated calls with the same value do nothing.
		if (shouldShow && progressView == null) {
			progressView = new ProgressView(this);
			setPrimaryView(progressView);
		}
		else if (shouldShow == false && progressView != null) {
			progressView = null;
			setPrimaryView(getListView());
		}
	}

	@Override
	public void requestFinishedWithJSON(JSONRequest request, JSONObject object) {
		// After a successful add the activity finishes without hiding the progress view, because
		// the screen is closing.
		if (request == addRequest) {
			addRequest = null;
			String message = String.format("Added to \"%s\"", collectionTitle);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			finish();
		}
		else if (request == createRequest) {
			createRequest = null;
			try {
                // The created collection's id is read from "response"."id" and passed straight
                // into an add request under the shared session; a parse error is only logged.
                JSONObject response = object.getJSONObject("response");
                String id = response.getString("id");
                sendAddRequest(id, collectionTitle, SharedSession.get());
			}
            catch(Exception e){
                Log.d("Sollabex", "Error creating collection", e);
            }
		}
	}

	@Override
	public void requestFailed(Request request, Throwable throwable) {
		// On any failure the list comes back, and the matching request field is cleared.
		setShowingProgressView(false);
		if (request == addRequest) {
			addRequest = null;
		}
		else if (request == createRequest) {
			createRequest = null;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for soft-keyboard actions, so a hardware Enter is detected only when
		// an event is present.
		boolean isEnterKey = event == null ? false : event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        boolean hasTitle = v.getText().length() > 0;

		// The action is handled only for GO or Enter with a non-empty title. Otherwise false is
		// returned, so the text view keeps its default behaviour.
		if ((actionId ==  EditorInfo.IME_ACTION_GO || isEnterKey) && (hasTitle)) {
			try {
                // Hiding the keyboard is best effort; a failure is logged and the collection is
                // still created.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            catch(Exception e){
                Log.d("Sollabex", "Exception hiding keyboard", e);
            }
			setShowingProgressView(true);
            collectionTitle = v.getText().toString();
            createRequest = new CheckedJSONRequest(API.URLForPath("collections.json"), Method.POST, this);
            createRequest.setParameter("access_token", SharedSession.get().getAccessToken());
            createRequest.setParameter("title", collectionTitle);
            createRequest.start();
			return true;
		}
		return false;
	}

	@Override
	protected int footerHeight() {
		return 0;
	}

	/**
	 * The first state change after a toggle decides the outcome. If it matches the expected state,
	 * a toast shows and the dialog closes. Any other state, including an intermediate one, only
	 * restores the list. In both cases the observer is removed and ownQuery cleared, so each
	 * toggle handles a single notification.
	 */
	@Override
	public void keyObservableChanged(Object observable, String key) {
		if (ownQuery.getState() == expectedQueryState) {
			if (expectedQueryState == Query.State.Yes) {
				Toast.makeText(getApplicationContext(), "Marked as Owned", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(getApplicationContext(), "Removed from Owns", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
		else {
			setShowingProgressView(false);
		}

		ownQuery.removeObserver(this, "state");
		ownQuery = null;
	}
}
