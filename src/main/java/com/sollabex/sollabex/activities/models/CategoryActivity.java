/*
 * Lists the products of one shop category, ordered by trending score. The category URL and the
 * screen title come from intent extras, and the list is taken from ShopCategoryList.getOrCreate
 * with the shared session.
 */
package com.sollabex.sollabex.activities.models;

import android.os.Bundle;

import com.sollabex.sollabex.activities.base.ColumnRemoteListActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.unowned.products.ShopCategoryList;
import com.sollabex.sollabex.data.lists.unowned.products.ShopCategoryOrder;

public class CategoryActivity extends ColumnRemoteListActivity {
	
	public static final String EXTRA_TITLE = "com.sollabex.CategoryActivity.EXTRA_TITLE";
	public static final String EXTRA_URL = "com.sollabex.CategoryActivity.EXTRA_URL";
	
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		// Headers are added after super.onInitialize and before the list is set.
		addHeaderViews();
		
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		setTitle(title);
		String url = getIntent().getStringExtra(EXTRA_URL);
		setRemoteList(ShopCategoryList.getOrCreate(url, ShopCategoryOrder.TrendingScore, SharedSession.get()));
	}
	
}
