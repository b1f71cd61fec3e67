/*
 * Turns a fetched JSON array into Event models that share this list's session, keyed as events.
 * HasManyList supplies a default URL path that subclasses may replace.
 */
package com.sollabex.sollabex.data.lists.owned.models;

import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Event;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OwnedRemoteEventList extends HasManyList {
	@Override
	protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
		int len = JSON.length();
		// Same length as the JSON array, so zero entries give an empty array.
		Event[] events = new Event[len];

		for (int i = 0; i < len; i++) {
			// Each entry must be a JSON object, or getJSONObject throws JSONException.
			events[i] = Event.objectForJSONObject(Event.class, JSON.getJSONObject(i), getSession());
		}

		return events;
	}

	@Override
	protected String JSONArrayKey() {
		return "events";
	}
}
