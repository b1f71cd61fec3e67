/*
 * Does the same as the single-product want row, but for a product group. The label is "Wants", the
 * products come from the ProductGroup subject and the image from the enactor, and the label opens
 * the enactor's user screen.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.groups.ProductGroup;

public class UserWantProductGroupEventView extends ProductsEventView {

	public UserWantProductGroupEventView(Context context) {
		super(context);
	}

	@Override
	protected String getLabel() {
		return "Wants";
	}

	@Override
	protected Product[] productsForEvent(Event event) {
		// The cast fails with ClassCastException if the subject is not a ProductGroup.
		return ((ProductGroup)event.getSubject()).getProducts();
	}

	@Override
	protected ImageRepresentation imageRepresentationForEvent(Event event) {
		
		return (ImageRepresentation)event.getEnactor();
	}

	@Override
	protected void labelAction() {
		Intent intent = new Intent(getContext(),UserActivity.class);
		// The enactor's identifier is the only extra, so the user screen opens on its default tab.
		intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, getEvent().getEnactor().getIdentifier());
		getContext().startActivity(intent);
	}

}
