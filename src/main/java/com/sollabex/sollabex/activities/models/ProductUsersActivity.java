/*
 * Lists the users linked to a cached product and keeps the title in step with the product's save
 * count. The activity observes the "saves" key from onInitialize until onDestroy.
 */
package com.sollabex.sollabex.activities.models;

import android.os.Bundle;

import com.sollabex.sollabex.activities.base.RemoteListActivity;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.adapters.UsersAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductUsers;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.KeyObservable;

public class ProductUsersActivity extends RemoteListActivity
		implements KeyObservable.Observer {
	
	Product product;
	
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		String productIdentifier = getIntent().getStringExtra(EXTRA_PRODUCT_IDENTIFIER);
		product = Product.cachedObject(Product.class, productIdentifier, SharedSession.get());
		
		// Registered before super.onInitialize, and removed again in onDestroy.
		product.addObserver(this, "saves");
		
		super.onInitialize(savedInstanceState);
		
		setRemoteList(ProductUsers.get(product));
		
		// Update title
		this.keyObservableChanged(product, "saves");
	}
	
	@Override
	protected void onDestroy() {
		product.removeObserver(this, "saves");
		super.onDestroy();
	}
	
	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
		return new UsersAdapter(remoteList);
	}
	
	@Override
	protected int footerHeight() {
		return 0;
	}
	
	@Override
	public void keyObservableChanged(Object observable, String key) {
		int saves = product.getSaves();
		setTitle(String.format("%d user%s", saves, saves == 1 ? "" : "s"));
	}
	
	@Override
	protected String emptyTextForRemoteList(RemoteList remoteList) {
		return "No users";
	}
	
}
