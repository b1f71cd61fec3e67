/*
 * Converts a fetched JSON array into Product models tied to this list's session and names the
 * array key products. The URL path comes from HasManyList.
 */
package com.sollabex.sollabex.data.lists.owned.models;

import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Product;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OwnedRemoteProductList extends HasManyList {
	@Override
	protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
		int len = JSON.length();
		// Result length equals the JSON length; an empty array stays empty.
		Product[] products = new Product[len];

		for (int i = 0; i < len; i++) {
			// A non-object entry raises JSONException from getJSONObject and stops the parse.
			products[i] = Product.objectForJSONObject(Product.class, JSON.getJSONObject(i), getSession());
		}

		return products;
	}

	@Override
	protected String JSONArrayKey() {
		return "products";
	}
}
