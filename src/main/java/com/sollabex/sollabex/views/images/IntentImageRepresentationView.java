/*
 * Opens a detail screen when this image is tapped, chosen by the runtime type of the current
 * representation. Products, users and stores each start their own activity with the object's
 * identifier as an extra, and any other type, or null, ignores the tap.
 */
package com.sollabex.sollabex.views.images;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.ProductActivity;
import com.sollabex.sollabex.activities.models.StoreActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.data.models.User;

public class IntentImageRepresentationView extends ImageRepresentationView {

	public IntentImageRepresentationView(Context context) {
		super(context);
		this.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// The representation is read at click time, so a view that has been rebound opens
				// its current object.
				ImageRepresentation imageRepresentation = getImageRepresentation();
				// The checks run in the order Product, User, Store, so an object matching more
				// than one type opens the first.
				if (imageRepresentation instanceof Product) {
					Intent intent = new Intent(getContext(),ProductActivity.class);
					intent.putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, ((APIObject)imageRepresentation).getIdentifier());
					getContext().startActivity(intent);
				} else if (imageRepresentation instanceof User) {
					Intent intent = new Intent(getContext(),UserActivity.class);
					intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, ((APIObject)imageRepresentation).getIdentifier());
					getContext().startActivity(intent);
				} else if (imageRepresentation instanceof Store) {
					Intent intent = new Intent(getContext(), StoreActivity.class);
					intent.putExtra(TopbarActivity.EXTRA_STORE_IDENTIFIER, ((APIObject)imageRepresentation).getIdentifier());
					getContext().startActivity(intent);					
				}
			}
			
		});

	}

}
