/*
 * Base for remote lists whose responses hold collections: the JSON array under the collections key
 * is parsed element by element, in order, into Collection objects tied to the list's session.
 */
package com.sollabex.sollabex.data.lists.unowned;

import com.sollabex.sollabex.data.lists.HTTPRemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Collection;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class UnownedRemoteCollectionList extends HTTPRemoteList {

    @Override
    protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
        int numberOfItems = JSON.length();
        Collection[] output = new Collection[numberOfItems];
        for (int i = 0; i < numberOfItems; i++) {
            output[i] = Collection.objectForJSONObject(Collection.class, JSON.getJSONObject(i), getSession());
        }

        return output;
    }

    @Override
    protected String JSONArrayKey() {
        return "collections";
    }
}
