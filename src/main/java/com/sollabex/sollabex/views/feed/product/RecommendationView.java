/*
 * Feed row for a recommendation: the event result is cast to Recommendation, whose entity becomes
 * the single product card and whose enactor becomes the sidebar avatar. Tapping the "Suggests"
 * caption opens the product screen for that entity's identifier.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.ProductActivity;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Recommendation;

public class RecommendationView extends ProductsEventView
{
	public RecommendationView(Context context) 
	{
		super(context);
	}

	@Override
	protected String getLabel() 
	{
		return "Suggests";
	}

	@Override
	protected Product[] productsForEvent(Event event)
	{
		Recommendation recommendation = (Recommendation) event.getResult();
		// Always exactly one card.
		return new Product[] { recommendation.getEntity() };
	}

	@Override
	protected ImageRepresentation imageRepresentationForEvent(Event event)
	{
		Recommendation recommendation = (Recommendation) event.getResult();
		return recommendation.getEnactor();
	}

	@Override
	protected void labelAction() 
	{
		// The recommendation is read again from the current event at tap time, so the tap follows
		// the latest setEvent.
		Recommendation recommendation = (Recommendation) getEvent().getResult();
		Product product = recommendation.getEntity();
		Intent intent = new Intent(getContext(), ProductActivity.class);
		intent.putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, product.getIdentifier());
		getContext().startActivity(intent);
	}
}
