/*
 * Physical location of a store. Each load re-resolves the store and the coordinates, while the
 * name, phone, street and city are read only while the name is still null.
 */
package com.sollabex.sollabex.data.models;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreLocation extends APIObject {

    private Store store;

    private String name;

    private String phone;

    private String street;

    private String city;

    private double latitude;

    private double longitude;

    @Override
    protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
        super.loadDataFromJSON(JSON);

        // Resolved on every load with the current session, so a reload can point this location at
        // a different Store object.
        this.store = objectForJSONObject(Store.class, JSON.getJSONObject("store"), getSession());

        // All four strings are required on the first load, and getString throws JSONException if
        // any is missing. After that, the non-null name keeps later payloads from changing them.
        if (this.name == null) {
            this.name = JSON.getString("name");
            this.phone = JSON.getString("phone");
            this.street = JSON.getString("street");
            this.city = JSON.getString("city");
        }

        // The coordinates are refreshed on every load, even when the address block is skipped.
        this.latitude = JSON.getDouble("latitude");
        this.longitude = JSON.getDouble("longitude");
    }

    // Store

    public Store getStore() {
        return this.store;
    } // XXX readonly

    // Name

    public String getName() {
        return this.name;
    } // XXX readonly

    // Phone

    public String getPhone() {
        return this.phone;
    } // XXX readonly

    // Street

    public String getStreet() {
        return this.street;
    } // XXX readonly

    // City

    public String getCity() {
        return this.city;
    } // XXX readonly

    // Latitude

    public double getLatitude() {
        return this.latitude;
    } // XXX readonly

    // Longitude

    public double getLongitude() {
        return this.longitude;
    } // XXX readonly

}
