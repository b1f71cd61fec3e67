/*
 * Feed row for an event whose subject is a product group and whose enactor supplies the picture.
 * It fills the ProductsEventView hooks with the label "Owns", the group's products and the
 * enactor's image, and tapping the label opens the enactor's user screen.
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

public class UserOwnProductGroupEventView extends ProductsEventView {

	public UserOwnProductGroupEventView(Context context) {
		super(context);
	}

	@Override
	protected String getLabel() {
		return "Owns";
	}

	@Override
	protected Product[] productsForEvent(Event event) {
		// The cast assumes the event subject is a ProductGroup; any other subject throws
		// ClassCastException.
		return ((ProductGroup)event.getSubject()).getProducts();
	}

	@Override
	protected ImageRepresentation imageRepresentationForEvent(Event event) {
		return (ImageRepresentation)event.getEnactor();
	}
	@Override
	protected void labelAction() {
		Intent intent = new Intent(getContext(),UserActivity.class);
		intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, getEvent().getEnactor().getIdentifier());
		// Unlike the two want rows, this also asks the user screen to open with tab index 1
		// selected.
		intent.putExtra(TopbarActivity.EXTRA_SELECTED_TAB, 1);
		getContext().startActivity(intent);	
	}

}
