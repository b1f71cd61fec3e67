/*
 * Fetches store locations near a point within a radius from the store location search endpoint,
 * ordered by trending score; each page of JSON becomes StoreLocation objects bound to the list's
 * session.
 */
package com.sollabex.sollabex.data.lists.unowned;

import com.sollabex.sollabex.data.lists.HTTPRemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.StoreLocation;
import com.sollabex.sollabex.http.JSONRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class LocationResults extends HTTPRemoteList {

    private double latitude;
    private double longitude;
    private double radius;

    /**
     * The instance is looked up by an identifier formatted with %f, which rounds to six decimals
     * in the default locale, for example 51.5, -0.12, 2 gives 51.500000_-0.120000_2.000000; the
     * exact values are then written onto the instance.
     */
    public static LocationResults locationResults(double latitude, double longitude, double radius, Session session) {
        String identifier = String.format("%f_%f_%f", latitude, longitude, radius);
        LocationResults instance = (LocationResults) getOrCreate(LocationResults.class, identifier, session);
        instance.latitude = latitude;
        instance.longitude = longitude;
        instance.radius = radius;
        return instance;
    }

    @Override
    protected String pathForURL() {
        return "stores/locations/search.json";
    }

    @Override
    protected JSONRequest buildRequestForNextPage() {
        // Page and refresh requests carry the same search parameters, so a change here must be
        // made in buildRequestForRefresh too.
        JSONRequest request = super.buildRequestForNextPage();
        request.setParameter("latitude", latitude);
        request.setParameter("longitude", longitude);
        request.setParameter("radius", radius);
        request.setParameter("sort_by", "trending_score");
        return request;
    }

    @Override
    protected JSONRequest buildRequestForRefresh() {
        JSONRequest request = super.buildRequestForRefresh();
        request.setParameter("latitude", latitude);
        request.setParameter("longitude", longitude);
        request.setParameter("radius", radius);
        request.setParameter("sort_by", "trending_score");
        return request;
    }

    @Override
    protected String JSONArrayKey() {
        return "store_locations";
    }

    @Override
    protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
        int numberOfItems = JSON.length();
        StoreLocation[] output = new StoreLocation[numberOfItems];
        for (int i = 0; i < numberOfItems; i++) {
            output[i] = StoreLocation.objectForJSONObject(StoreLocation.class, JSON.getJSONObject(i), getSession());
        }

        return output;
    }
}
