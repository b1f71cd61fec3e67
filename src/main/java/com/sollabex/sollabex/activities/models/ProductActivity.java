/*
 * Shows one product with Similar, Collections and Comments tabs below a stack of header views. The
 * identifier comes from the intent and the product from the cache. The three lists are built from
 * the identifier and session, not from the product object, so the tabs load even when no cached
 * product is found. Sharing uses the product's page title when the product is cached, with a link
 * built from the identifier.
 */
package com.sollabex.sollabex.activities.models;

import android.os.Bundle;

import com.sollabex.sollabex.activities.base.CommentableActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity.ItemType;
import com.sollabex.sollabex.adapters.CollectionsAdapter;
import com.sollabex.sollabex.adapters.CommentsAdapter;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductCollections;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductComments;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductSimilars;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.views.product.ProductButtonsView;
import com.sollabex.sollabex.views.product.ProductCategoriesView;
import com.sollabex.sollabex.views.product.ProductFromStoreView;
import com.sollabex.sollabex.views.product.ProductPriceView;
import com.sollabex.sollabex.views.product.ProductTitleView;
import com.sollabex.sollabex.views.product.ProductUsersView;
import com.sollabex.sollabex.views.product.ProductView;

public class ProductActivity extends CommentableActivity {
	
	private Session session;
	private String productIdentifier;
	private Product product;
	
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		// Session, identifier and product are set before super.onInitialize, because the overrides
		// below read them.
		session = SharedSession.get();
		productIdentifier = getIntent().getStringExtra(EXTRA_PRODUCT_IDENTIFIER);
		product = Product.cachedObject(Product.class, productIdentifier, session);
		
		super.onInitialize(savedInstanceState);
		addHeaderViews();
	}
	
	@Override
	protected void addHeaderViews() {
		// With no cached product, no product headers are added, but the base headers and the
		// scroll to position 1 still happen.
		if (product != null) {
			ProductCategoriesView categoriesView = new ProductCategoriesView(this, product);
			// This is the only header added as selectable, using the single-argument form. It sits
			// at position 0.
			getListView().addHeaderView(categoriesView);
			
			ProductView productView = new ProductView(this, getListView());
			productView.setProduct(product);
			getListView().addHeaderView(productView, null, false);
			
			ProductPriceView priceView = new ProductPriceView(this);
			priceView.setProduct(product);
			getListView().addHeaderView(priceView, null, false);
			
			ProductTitleView titleView = new ProductTitleView(this);
			titleView.setProduct(product);
			getListView().addHeaderView(titleView, null, false);
			
			ProductFromStoreView fromStoreView = new ProductFromStoreView(this);
			fromStoreView.setProduct(product);
			getListView().addHeaderView(fromStoreView, null, false);
			
			ProductButtonsView buttonsView = new ProductButtonsView(this);
			buttonsView.setProduct(product);
			getListView().addHeaderView(buttonsView, null, false);
			
			ProductUsersView usersView = new ProductUsersView(this, product);
			getListView().addHeaderView(usersView, null, false);
		}
		
		super.addHeaderViews();
		
		// Scroll past the categories view
		getListView().setSelection(1);
	}
	
	@Override
	protected String[] getTabLabels() {
		return new String[] { "Similar", "Collections", "Comments" };
	}
	
	@Override
	protected RemoteList remoteListAtIndex(int index) {
		switch (index) {
			case 0:
				return ProductSimilars.similarsForProductIdentifierInSession(productIdentifier, session);
			case 1:
				return ProductCollections.collectionsForProductIdentifierInSession(productIdentifier, session);
			default:
				return ProductComments.commentsForProductIdentifierInSession(productIdentifier, session);
		}
	}
	
	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
		if (remoteList instanceof ProductComments) {
			return new CommentsAdapter(remoteList);
		} else if (remoteList instanceof ProductCollections) {
			return new CollectionsAdapter(remoteList);
		} else {
			return super.remoteListAdapterForRemoteList(remoteList);
		}
	}
	
	@Override
	protected String emptyTextForRemoteList(RemoteList remoteList) {
		if (remoteList instanceof ProductComments) {
			return "No comments";
		} else if (remoteList instanceof ProductCollections) {
			return "No collections";
		} else {
			return "No similars";
		}
	}
	
	@Override
	protected ItemType[] getTopbarItemTypes() {
		return new ItemType[] { ItemType.Menu, ItemType.Share };
	}
	
	@Override
	protected String getShareTitle() {
		// Without a cached product there is no title to name.
		return product == null ? super.getShareTitle() : "\"" + product.getPageTitle() + "\" on Storefront";
	}
	
	@Override
	protected String getShareBody() {
		// Built from the identifier, so it works even when the product is not cached.
		return "https://storefront.example/item/" + productIdentifier;
	}
	
	@Override
	protected int getCommentsTab() {
		return 2;
	}
	
	@Override
	protected String getCommentableIdentifier() {
		return productIdentifier;
	}
	
	@Override
	protected String getCommentablePath() {
		return "products";
	}
}
