/*
 * Feed row for an event whose subject is a single product. ProductsEventView gets the label
 * "Wants", a one-element product array and the enactor as the image, and the label opens the
 * enactor's user screen without a selected tab.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;

public class UserWantProductEventView extends ProductsEventView {

	public UserWantProductEventView(Context context) {
		super(context);
	}

	@Override
	protected String getLabel() {
		return "Wants";
	}

	@Override
	protected Product[] productsForEvent(Event event) {
		// The single subject is wrapped in a one-element array so the superclass can treat it like
		// a group; a subject that is not a Product throws ClassCastException.
		return new Product[] { (Product)event.getSubject() };
	}

	@Override
	protected ImageRepresentation imageRepresentationForEvent(Event event) {
		return (ImageRepresentation)event.getEnactor();
	}
	
	@Override
	protected void labelAction() {
		Intent intent = new Intent(getContext(),UserActivity.class);
		intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, getEvent().getEnactor().getIdentifier());
		getContext().startActivity(intent);
	}
}
