/*
 * Search model keyed by its term. searchForTerm and searchForJSONObject both get a Search from
 * objectWithIdentifier, with the term as identifier, and then store the term.
 * queryIdentifierPathComponent URL-encodes that term for the path under searches.
 */
package com.sollabex.sollabex.data.models;

import android.util.Log;

import com.sollabex.sollabex.data.query.Queryable;
import com.sollabex.sollabex.http.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Search extends APIObject implements Queryable {

    private String term;

    public String getTerm() {
        return this.term;
    }

    // Implementation of the `Queryable` interface.

    public String queryAPIPathComponent() {
        return "searches";
    }

    public String queryIdentifierPathComponent() {
        return Request.URLEncode(this.getTerm());
    }

    public static Search searchForTerm(String term, Session session) {
        Search search = objectWithIdentifier(Search.class, term, session);
        search.term = term;
        return search;
    }

    public static APIObject searchForJSONObject(JSONObject JSON, Session session) {
        Search search = null;
        try {
            String term = JSON.getString("term");
            search = objectWithIdentifier(Search.class, term, session);
            search.term = term;
        } catch (JSONException e) {
            // A payload without a string term is logged, and null is returned instead of the
            // exception being thrown.
            Log.d("Sollabex", "Failed to load JSON for Search", e);
        }
        return search;
    }
}
