/*
 * Feed row for a collected product: the event result is the single card and the enactor is the
 * avatar. Tapping the "Collected" caption opens the collection screen with the subject's
 * identifier.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.CollectionActivity;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;

public class UserCollectProductEventView extends ProductsEventView
{
	public UserCollectProductEventView(Context context)
	{
		super(context);
	}

	@Override
	protected String getLabel()
	{
		return "Collected";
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
		return (ImageRepresentation) event.getEnactor();
	}

	@Override
	protected void labelAction()
	{
		Intent intent = new Intent(getContext(), CollectionActivity.class);
		// The collection comes from the subject, while the avatar shows the enactor.
		intent.putExtra(TopbarActivity.EXTRA_COLLECTION_IDENTIFIER, getEvent().getSubject().getIdentifier());
		getContext().startActivity(intent);
	}
}
