/*
 * Links a product entity to two users, enactor and subject, each resolved from a nested JSON
 * object through the session-aware objectForJSONObject.
 */
package com.sollabex.sollabex.data.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Recommendation extends APIObject {

    private User enactor;

    private User subject;

    private Product entity;

    @Override
    protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
        super.loadDataFromJSON(JSON);

        // All three are read together on the first payload only. Later loads keep them, so a
        // non-null entity means this block has already run.
        if (getEntity() == null) {
            this.enactor = objectForJSONObject(User.class, JSON.getJSONObject("enactor"), getSession());
            this.subject = objectForJSONObject(User.class, JSON.getJSONObject("subject"), getSession());
            this.entity = objectForJSONObject(Product.class, JSON.getJSONObject("entity"), getSession());
        }
    }

    // Enactor

    public User getEnactor() {
        return this.enactor;
    }

    // Subject

    public User getSubject() {
        return this.subject;
    }

    // Entity

    public Product getEntity() {
        return this.entity;
    }

}
