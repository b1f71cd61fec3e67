/*
 * Converts a fetched JSON array into User models tied to this list's session, with users as the
 * array key. The URL path comes from HasManyList.
 */
package com.sollabex.sollabex.data.lists.owned.models;

import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.User;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OwnedRemoteUserList extends HasManyList {
	@Override
	protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
		int len = JSON.length();
		// Length matches the JSON array; no entries means an empty result.
		User[] users = new User[len];

		for (int i = 0; i < len; i++) {
			// An entry that is not an object makes getJSONObject throw JSONException.
			users[i] = User.objectForJSONObject(User.class, JSON.getJSONObject(i), getSession());
		}

		return users;
	}

	@Override
	protected String JSONArrayKey() {
		return "users";
	}

}
