/*
 * An editor that removes products from a collection, shown as a column grid under a red top bar.
 * Tapping a tile toggles its identifier in a removal set and toggles the X overlay on that tile.
 * The adapter asks shouldShowXForProduct so that tiles drawn later show the right overlay. The
 * Check button closes the screen when nothing is marked; otherwise it asks for confirmation. On
 * Remove, one DELETE request carries every marked identifier, and on success those products are
 * dropped from the local list before the screen closes.
 */
package com.sollabex.sollabex.activities.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.activities.base.ColumnRemoteListActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.adapters.ColumnXAdapter;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.collection.CollectionProducts;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.views.ProductGridRowView;
import com.sollabex.sollabex.views.ProductTileView;
import com.sollabex.sollabex.views.ProgressView;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class EditCollectionActivity extends ColumnRemoteListActivity implements ColumnXAdapter.XStateHelper, JSONRequest.Delegate, DialogInterface.OnClickListener {
	private Collection collection;
	private CollectionProducts products;
	/**
	 * Identifiers marked for removal. Being a set, a product appears at most once, and iteration
	 * order is not fixed.
	 */
	private Set<String> identifiersToRemove;
	private ProgressView progressView;
	private CheckedJSONRequest request;

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		collection = APIObject.cachedObject(Collection.class,
				getIntent().getStringExtra(EXTRA_COLLECTION_IDENTIFIER),
				SharedSession.get());
		// The set must exist before any tile is drawn or tapped, since both read it.
		identifiersToRemove = new HashSet<String>();

		super.onInitialize(savedInstanceState);
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addHeaderViews();

		products = CollectionProducts.productsForCollection(collection);
		setRemoteList(products);

		// One progress view is built up front and reused whenever a delete request is in flight.
		progressView = new ProgressView(this);
		progressView.setProgressSize(40);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the Remove button acts; Cancel just dismisses the dialog and keeps the marks.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			setPrimaryView(progressView);

			// Each pair ends with "&", so the access token closes the string. With ids a and b it
			// reads key=a&key=b&access_token=T, where key is the encoded "products[]".
			StringBuilder params = new StringBuilder();
			String key = Request.URLEncode("products[]");
			for (String identifier : identifiersToRemove) {
				params.append(String.format("%s=%s&", key, Request.URLEncode(identifier)));
			}
			params.append("access_token=").append(collection.getSession().getAccessToken());

			// All parameters go into the URL's query string, after the collection's own identifier
			// in the path.
			String path = String.format("collections/%s/products.json?%s", collection.getIdentifier(), params.toString());
			URL url = API.URLForPath(path);
			request = new CheckedJSONRequest(url, Method.DELETE, this);
			request.start();
		}
	}

	@Override
	protected TopbarActivity.ItemType[] getTopbarItemTypes() {
		return new TopbarActivity.ItemType[]{TopbarActivity.ItemType.Check};
	}

	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList list) {
		return new ColumnXAdapter(list, this, getListView(), this);
	}

	@Override
	public boolean shouldShowXForProduct(Product product) {
		// A null product never shows the X.
		return product != null && identifiersToRemove.contains(product.getIdentifier());
	}

	@Override
	public void performActionForTopbarItemType(TopbarActivity.ItemType itemType) {
		if (itemType == TopbarActivity.ItemType.Check) {
			// The count picks the message: 1 gives "Remove this product?", and 3 gives "Remove 3
			// products?".
			int count = identifiersToRemove.size();
			if (count == 0) {
				finish();
			}
			else {
				String message;
				if (count == 1) {
					message = "Remove this product?";
				}
				else {
					message = String.format("Remove %d products?", count);
				}
				Context context = new ContextThemeWrapper(EditCollectionActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message);
				builder.setPositiveButton("Remove", EditCollectionActivity.this);
				builder.setNegativeButton("Cancel", EditCollectionActivity.this);
				builder.create().show();
			}
		}
		else {
			super.performActionForTopbarItemType(itemType);
		}
	}

	@Override
	public void productTileViewClickedInRow(ProductGridRowView view, ProductTileView productView) {
		Product product = productView.getProduct();
		if (product != null) {
			String identifier = product.getIdentifier();
			// Tapping toggles membership, so a second tap on the same tile unmarks it and hides
			// its X.
			if (identifiersToRemove.contains(identifier)) {
				identifiersToRemove.remove(identifier);
				productView.setShowingXView(false, true);
			}
			else {
				identifiersToRemove.add(identifier);
				productView.setShowingXView(true, true);
			}
		}
	}

	@Override
	public void productTileViewLongClickedInRow(ProductGridRowView view, ProductTileView productView) {

	}

	@Override
	public void requestFinishedWithJSON(JSONRequest request, JSONObject object) {
		// Each marked product is looked up in the cache under the list's session and removed from
		// the local list, so the list matches what was deleted.
		Session session = products.getSession();
		for (String identifier : identifiersToRemove) {
			Product product = APIObject.cachedObject(Product.class, identifier, session);
			products.remove(product);
		}
		this.request = null;
		finish();
	}

	@Override
	public void requestFailed(Request request, Throwable throwable) {
		// On failure the grid returns and the marks are kept, so Check can be pressed again.
		setPrimaryView(getListView());
		this.request = null;
	}

	@Override
	protected int topbarColor() {
		return Appearance.RED;
	}
}
