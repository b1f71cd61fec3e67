/*
 * Converts a fetched JSON array into Store models sharing this list's session, with stores as the
 * array key. The URL path comes from HasManyList.
 */
package com.sollabex.sollabex.data.lists.owned.models;

import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Store;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OwnedRemoteStoreList extends HasManyList {
    @Override
    protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
        int len = JSON.length();
        // One element per JSON entry, so an empty array yields an empty result.
        Store[] stores = new Store[len];

        for (int i = 0; i < len; i++) {
            // getJSONObject throws JSONException if this entry is not a JSON object, ending the
            // whole parse.
            stores[i] = Store.objectForJSONObject(Store.class, JSON.getJSONObject(i), getSession());
        }

        return stores;
    }

    @Override
    protected String JSONArrayKey() {
        return "stores";
    }
}
