/*
 * Converts a fetched JSON array of saved searches into Search models under the key searches.
 * Unlike its sibling lists, it goes through Search.searchForJSONObject instead of
 * objectForJSONObject.
 */
package com.sollabex.sollabex.data.lists.owned.models;

import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Search;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OwnedRemoteSearchList extends HasManyList {
    @Override
    protected String JSONArrayKey() {
        return "searches";
    }

    @Override
    protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
        int len = JSON.length();
        // Holds one Search per JSON entry; zero entries give an empty array.
        Search[] searches = new Search[len];
        for (int i = 0; i < len; i++) {
            // The factory's result is cast, so any returned object that is not a Search throws
            // ClassCastException.
            searches[i] = (Search)Search.searchForJSONObject(JSON.getJSONObject(i), getSession());
        }

        return searches;
    }
}
