/*
 * Turns a fetched JSON array into Collection models bound to this list's session, read under the
 * array key collections. The URL path comes from HasManyList.
 */
package com.sollabex.sollabex.data.lists.owned.models;

import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Collection;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OwnedRemoteCollectionList extends HasManyList {
	@Override
	protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
		int len = JSON.length();
		// Sized from the input, so an empty JSON array yields an empty result.
		Collection[] collections = new Collection[len];

		for (int i = 0; i < len; i++) {
			// getJSONObject throws JSONException when an entry is not an object, which ends the
			// whole parse.
			collections[i] = Collection.objectForJSONObject(Collection.class, JSON.getJSONObject(i), getSession());
		}

		return collections;
	}

	@Override
	protected String JSONArrayKey() {
		return "collections";
	}
}
