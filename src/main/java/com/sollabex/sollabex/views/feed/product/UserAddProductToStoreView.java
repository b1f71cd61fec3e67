/*
 * Feed row for a product added to a store: the event result, cast to Product, is the single card,
 * and the subject supplies the avatar. Tapping the "Added" caption opens the store screen with the
 * subject's identifier.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.StoreActivity;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;

public class UserAddProductToStoreView extends ProductsEventView
{
	public UserAddProductToStoreView(Context context)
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
		// Always exactly one card.
		return new Product[] { (Product) event.getResult() };
	}

	@Override
	protected ImageRepresentation imageRepresentationForEvent(Event event)
	{
		return (ImageRepresentation) event.getSubject();
	}

	@Override
	protected void labelAction()
	{
        Intent intent = new Intent(getContext(), StoreActivity.class);
		// The subject's identifier is sent as the store identifier; it is the same object shown as
		// the avatar.
		intent.putExtra(TopbarActivity.EXTRA_STORE_IDENTIFIER, getEvent().getSubject().getIdentifier());
		getContext().startActivity(intent);
    }
}
