/*
 * Pages through the locations of one store, filtered to a point and radius, from that store's
 * locations endpoint, parsing each JSON element into a StoreLocation under the list's session.
 */
package com.sollabex.sollabex.data.lists.unowned;

import com.sollabex.sollabex.data.lists.HTTPRemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.data.models.StoreLocation;
import com.sollabex.sollabex.http.JSONRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreLocations extends HTTPRemoteList {

    private String storeIdentifier;
    private double latitude;
    private double longitude;
    private double radius;

    public static StoreLocations storeLocations(Store store, double latitude, double longitude, double radius) {
        // The key joins the store identifier and the three values with hyphens after %f
        // formatting, so store 42 at 51.5, -0.12, 2 gives 42-51.500000--0.120000-2.000000, the
        // minus sign doubling the hyphen.
        String identifier = String.format("%s-%f-%f-%f", store.getIdentifier(), latitude, longitude, radius);
        StoreLocations storeLocations = (StoreLocations) getOrCreate(StoreLocations.class, identifier, store.getSession());
        // Fields are rewritten on every call; pathForURL and both request builders read them, so
        // they rely on this factory having run.
        storeLocations.storeIdentifier = store.getIdentifier();
        storeLocations.latitude = latitude;
        storeLocations.longitude = longitude;
        storeLocations.radius = radius;
        return storeLocations;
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

    @Override
    protected String pathForURL() {
        // Yields stores/42/locations.json for store identifier 42.
        return String.format("stores/%s/locations.json", storeIdentifier);
    }

    @Override
    protected String JSONArrayKey() {
        return "store_locations";
    }

    @Override
    protected JSONRequest buildRequestForNextPage() {
        // Unlike the location search, no sort_by is sent; refresh below sends the same three
        // parameters.
        JSONRequest request = super.buildRequestForNextPage();
        request.setParameter("latitude", latitude);
        request.setParameter("longitude", longitude);
        request.setParameter("radius", radius);
        return request;
    }

    @Override
    protected JSONRequest buildRequestForRefresh() {
        JSONRequest request = super.buildRequestForRefresh();
        request.setParameter("latitude", latitude);
        request.setParameter("longitude", longitude);
        request.setParameter("radius", radius);
        return request;
    }
}
