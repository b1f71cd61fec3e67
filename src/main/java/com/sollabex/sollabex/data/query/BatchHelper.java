/*
 * Asks the server in one GET which of a list of queryables stand in a given relationship to the
 * session user, then reports Yes or No for each through Query.batchFinished. start builds the URL
 * and parks the helper in a static set, and both the response and the failure path remove it.
 * Every path, including a parse error, ends in batchFinished, which clears each query's batch
 * flag.
 */
package com.sollabex.sollabex.data.query;

import android.util.Log;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class BatchHelper implements JSONRequest.Delegate {

    /**
     * Holds each running helper strongly so it stays reachable while its request is in flight.
     */
    private static Set<BatchHelper> batchHelpers;

    static {
        batchHelpers = new HashSet<BatchHelper>();
    }

    List<Queryable> objects;
    Query.Relationship relationship;
    Session session;
    String path;
    CheckedJSONRequest request;

    BatchHelper(List<Queryable> objects, Query.Relationship relationship) {
        this.objects = objects;
        this.relationship = relationship;
        // The first object's session and path are used for the whole batch, so the list must be
        // non-empty.
        Queryable object = objects.get(0);
        this.session = object.getSession();
        this.path = object.queryAPIPathComponent();
    }

    public void start() {
        String objectsPath = Query.ObjectPath(this.relationship);

        StringBuilder objectsQueryString = new StringBuilder(objects.size());

        for (int i = 0; i < objects.size(); i++) {
            Queryable object = objects.get(i);

            // Each object adds one repeated array parameter, e.g. for Following with identifiers 7
            // and 9 it appends encoded users[]=7& and users[]=9&, and the trailing & joins onto
            // access_token.
            objectsQueryString.append(String.format("%s=%s&",
                    Request.URLEncode(objectsPath + "[]"),
                    Request.URLEncode(object.queryIdentifierPathComponent())));
        }

        String queryPath = String.format("users/%s/%s/%s.json?%saccess_token=%s",
                this.session.getUserIdentifier(),
                Query.RelationshipPath(this.relationship),
                objectsPath,
                objectsQueryString.toString(),
                Request.URLEncode(this.session.getAccessToken()));

        this.request = new CheckedJSONRequest(API.URLForPath(queryPath), Method.GET, this);
        this.request.start();

        batchHelpers.add(this);
    }

    @Override
    public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON) {
        try {
            JSONObject response = JSON.getJSONObject("response");
            // The array named by the relationship's object path is read, and each object is parsed
            // as the class its "type" names and matched against the requested objects with
            // contains().
            JSONArray objects = response.getJSONArray(Query.ObjectPath(this.relationship));
            HashSet<Queryable> results = new HashSet<Queryable>(objects.length());
            for (int i = 0; i < objects.length(); i++) {
                JSONObject object = objects.getJSONObject(i);

                results.add((Queryable) APIObject.objectForJSONObject(APIObject.classForType(object.getString("type")), object, this.session));
            }

            // Requested objects absent from results become No in batchFinished.
            Query.batchFinished(this.objects, results, this.relationship);

            batchHelpers.remove(this);
        } catch (Exception e) {
            requestFailed(request, e);
        }
    }

    @Override
    public void requestFailed(Request request, Throwable e) {
        Log.d("Sollabex", "Failed", e);
        // A failed or unparsable response reports an empty result set, so every requested query
        // becomes No instead of staying flagged as in a batch.
        Query.batchFinished(this.objects, new HashSet<Queryable>(), this.relationship);
        batchHelpers.remove(this);
    }
}
