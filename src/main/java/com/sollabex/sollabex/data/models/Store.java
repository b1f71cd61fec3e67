/*
 * Store model filled from JSON. Each load overwrites the name, slug, description, URL and counts,
 * while the avatar is only taken while it is still unset. The store serves as its own image
 * representation, with its name as the label and its avatar for every size, and toString also
 * returns the name. Queries address it under stores by identifier.
 */
package com.sollabex.sollabex.data.models;

import com.sollabex.sollabex.data.query.Queryable;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Store extends MastheadAPIObject implements ImageRepresentation, Queryable {

    private String name;

    private URL URL;

    private String slug;

    private String description;

    private URL avatar;

    private int productCount;

    private int collectionCount;

    private int followerCount;

    private int locationCount;

    /**
     * Every key except avatar is required; getString or getInt throws JSONException when one is
     * missing.
     */
    @Override
    protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
        super.loadDataFromJSON(JSON);

        setName(JSON.getString("name"));
        setSlug(JSON.getString("slug"));
        setDescription(JSON.getString("description"));
        setURL(URLForString(JSON.getString("url")));
        setProductCount(JSON.getInt("products_count"));
        // Goes through the public, observed setter, so a followerCount event fires on every load;
        // the other counts change silently.
        setFollowerCount(JSON.getInt("users_followers_count"));
        setCollectionCount(JSON.getInt("collections_count"));
        setLocationCount(JSON.getInt("locations_count"));

        // optString with a null fallback leaves the avatar unset when the key is absent, and later
        // loads try again until one arrives.
        if (this.getAvatar() == null) {
            String avatar = JSON.optString("avatar", null);
            if (avatar != null) {
                setAvatar(URLForString(avatar));
            }
        }
    }

    // Name

    public String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name;
    }

    // URL

    public URL getURL() {
        return this.URL;
    }

    private void setURL(URL URL) {
        this.URL = URL;
    }

    // Slug

    public String getSlug() {
        return this.slug;
    }

    private void setSlug(String slug) {
        this.slug = slug;
    }

    // Description

    public String getDescription() {
        return this.description;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    // Avatar

    public URL getAvatar() {
        return this.avatar;
    }

    private void setAvatar(URL avatar) {
        this.avatar = avatar;
    }

    // Product count

    public int getProductCount() {
        return this.productCount;
    }

    private void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    // Collection count

    public int getCollectionCount() {
        return this.collectionCount;
    }

    private void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    // Follower count

    public int getFollowerCount() {
        return this.followerCount;
    }

    /**
     * Public, so a caller can update the count locally and have observers notified.
     */
    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
        this.notifyObservers("followerCount");
    }

    // Location count

    public int getLocationCount() {
        return this.locationCount;
    }

    private void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    // Implementation of the `ImageRepresentation` interface.

    public CharSequence getImageLabel() {
        return this.getName();
    }

    /**
     * Size is ignored; every size returns the same avatar URL, which may be null.
     */
    public URL getImageURL(ImageRepresentationSize size) {
        return this.getAvatar();
    }

    // Implementation of the `Queryable` interface.

    public String queryAPIPathComponent() {
        return "stores";
    }

    public String queryIdentifierPathComponent() {
        return this.getIdentifier();
    }

    // Overriding `Object` methods.

    public String toString() {
        return this.getName();
    }

}
