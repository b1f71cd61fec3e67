/*
 * Feed row for a user owning a product: the subject is the single product card and the enactor is
 * the avatar. Tapping the "Owns" caption opens the enactor's user screen on a chosen tab.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;

public class UserOwnProductEventView extends ProductsEventView
{
	public UserOwnProductEventView(Context context)
	{
		super(context);
	}

	@Override
	protected String getLabel()
	{
		return "Owns";
	}

	@Override
	protected Product[] productsForEvent(Event event)
	{
		// Here the product comes from the subject, not the result.
		return new Product[] { (Product) event.getSubject() };
	}

	@Override
	protected ImageRepresentation imageRepresentationForEvent(Event event)
	{
		return (ImageRepresentation) event.getEnactor();
	}

	@Override
	protected void labelAction()
	{
		Intent intent = new Intent(getContext(), UserActivity.class);
		intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, getEvent().getEnactor().getIdentifier());
    	// Asks the user screen to open with tab index 1 selected.
    	intent.putExtra(TopbarActivity.EXTRA_SELECTED_TAB, 1);
		getContext().startActivity(intent);
	}
}
