/*
 * Feed row for a group of products added to a store: the result, cast to ProductGroup, supplies
 * the whole products array, so the base class builds one card per product. The subject is both the
 * avatar and the store opened when the "Added" caption is tapped.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.StoreActivity;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.groups.ProductGroup;

public class UserGroupAddProductGroupToStoreEventView extends ProductsEventView
{
	public UserGroupAddProductGroupToStoreEventView(Context context)
	{
		super(context);
	}

	@Override
	protected String getLabel()
	{
		return "Added";
	}

	@Override
	protected Product[] productsForEvent(Event event)
	{
		// The array length decides how many cards the base class keeps; an empty array leaves no
		// cards.
		return ((ProductGroup) event.getResult()).getProducts();
	}

	@Override
	protected ImageRepresentation imageRepresentationForEvent(Event event) {
		return (ImageRepresentation) event.getSubject();
	}

	@Override
	protected void labelAction()
	{
        Intent intent = new Intent(getContext(), StoreActivity.class);
		// The subject's identifier is sent as the store identifier, just as in the single-product
		// store row.
		intent.putExtra(TopbarActivity.EXTRA_STORE_IDENTIFIER, getEvent().getSubject().getIdentifier());
		getContext().startActivity(intent);
    }
}
