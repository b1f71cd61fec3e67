/*
 * Shows one store as a two-tab list screen, with products in one tab and collections in the other.
 * A store header and a button row sit above the list, and a top bar item opens the store's
 * locations. The store is looked up in the session cache by the identifier passed in the intent.
 * Every later override reads that same field.
 */
package com.sollabex.sollabex.activities.models;

import android.content.Intent;
import android.os.Bundle;

import com.sollabex.sollabex.activities.base.TabbedActivity;
import com.sollabex.sollabex.adapters.CollectionsAdapter;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.lists.owned.models.store.StoreCollections;
import com.sollabex.sollabex.data.lists.owned.models.store.StoreProducts;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.views.stores.StoreButtonsView;
import com.sollabex.sollabex.views.stores.StoreHeaderView;

public class StoreActivity extends TabbedActivity
{
	private Store store;

	@Override
	protected void onInitialize(Bundle savedInstanceState)
	{
		// The store is set before super.onInitialize so it is ready for any of the overrides below
		// that the base setup calls, since each of them reads it.
		String storeIdentifier = getIntent().getStringExtra(EXTRA_STORE_IDENTIFIER);
		store = Store.cachedObject(Store.class, storeIdentifier, SharedSession.get());

		super.onInitialize(savedInstanceState);

		addHeaderViews();
	}

  @Override
  protected void addHeaderViews()
  {
    StoreHeaderView header = new StoreHeaderView(this);
    header.setStore(store);
    // Both views are added before super.addHeaderViews, so they sit above any headers the base
    // class adds. False makes them non-selectable rows.
    getListView().addHeaderView(header, null, false);

    StoreButtonsView buttons = new StoreButtonsView(this);
    buttons.setStore(store);
    getListView().addHeaderView(buttons, null, false);

    super.addHeaderViews();
  }

	@Override
	protected ItemType[] getTopbarItemTypes()
	{
		return new ItemType[] { ItemType.Menu, ItemType.Locations };
	}

	@Override
	public void performActionForTopbarItemType(ItemType type)
	{
		// Only Locations is handled here, and Menu and any other type fall through to the base
		// class. Passing the identifier lets the next screen look up the same cached store.
		if (type == ItemType.Locations)
		{
			Intent intent = new Intent(this, StoreLocationsActivity.class);
			intent.putExtra(EXTRA_STORE_IDENTIFIER, store.getIdentifier());
			startActivity(intent);
		}
		else super.performActionForTopbarItemType(type);
	}

	@Override
	protected String[] getTabLabels()
	{
		int productCount = store.getProductCount();
		int collectionCount = store.getCollectionCount();

    // The plural suffix is dropped only for exactly one: 1 gives "1 Product" while 0 gives "0
    // Products".
    return new String[] {
      String.format("%d Product%s", productCount, (productCount == 1) ? "" : "s"),
      String.format("%d Collection%s", collectionCount, (collectionCount == 1) ? "" : "s")
    };
	}

	@Override
	protected RemoteList remoteListAtIndex(int index)
	{
    HasManyList remoteList;

    // Index 0 gives products and any other index gives collections, which matches the order of the
    // tab labels.
    switch (index)
    {
      case 0: remoteList = StoreProducts.productsForStore(store); break;
      default: remoteList = StoreCollections.collectionsForStore(store); break;
    }

		return remoteList;
	}

	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList)
	{
    RemoteListAdapter adapter;

    // Collections need their own adapter, while products use the base class default.
    if (remoteList instanceof StoreCollections) adapter = new CollectionsAdapter(remoteList);
    else adapter = super.remoteListAdapterForRemoteList(remoteList);

		return adapter;
	}

  @Override
  protected String emptyTextForRemoteList(RemoteList remoteList)
  {
    return (remoteList instanceof StoreCollections) ? "No collections" : "No products";
  }
}
