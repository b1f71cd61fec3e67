/*
 * User profile model. loadDataFromJSON fills the text fields only while username is unset, but
 * refreshes every count on each load through setters that notify observers by field name.
 * followingCount is derived: it is the sum of the user, store and search following counts, and
 * each of their setters recomputes it. The image URLs are API avatar paths built from the
 * identifier, and isSessionUser compares that identifier with the session's user.
 */
package com.sollabex.sollabex.data.models;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.data.query.Queryable;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends APIObject implements ImageRepresentation, Queryable {

    private String name;

    private String username;

    private String displayName;

    private URL website;

    private String location;

    private String description;

    private int productCount;

    private int ownsCount;

    private int collectionCount;

    private int followerCount;

    private int followingCount;

    private int userFollowingCount;

    private int storeFollowingCount;

    private int searchFollowingCount;

    @Override
    protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
        super.loadDataFromJSON(JSON);

        // The username is set inside this block, so it runs once. username and display_name are
        // required, and the other fields go through getStringOrNull so that they may be absent.
        if (getUsername() == null) {
            this.name = getStringOrNull(JSON, "name");
            this.username = JSON.getString("username");
            this.displayName = JSON.getString("display_name");
            this.website = URLForString(getStringOrNull(JSON, "url"));
            this.location = getStringOrNull(JSON, "location");
            this.description = getStringOrNull(JSON, "description");
        }

        // Each of these setters fires its own observer event, so one load notifies every count
        // even when the values are unchanged.
        setProductCount(JSON.getInt("products_count"));
        setOwnsCount(JSON.getInt("owns_count"));
        setCollectionCount(JSON.getInt("collections_count"));
        setFollowerCount(JSON.getInt("users_followers_count"));
        // The three following setters each recompute the total with whatever the other parts hold
        // at that moment. On a first load with users 3, stores 2 and searches 5, followingCount
        // goes to 3, then 5, then 10.
        setUserFollowingCount(JSON.getInt("users_following_count"));
        setStoreFollowingCount(JSON.getInt("stores_following_count"));
        setSearchFollowingCount(JSON.getInt("searches_following_count"));
        // Recomputes after all three parts are in, which gives the same sum the last setter
        // produced (10 in the example above) and fires a fourth followingCount event.
        setFollowingCount(this.userFollowingCount + this.searchFollowingCount + this.storeFollowingCount);
    }

    // Name

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
        this.notifyObservers("name");
    }

    // Username

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
        this.notifyObservers("username");
    }

    // Display Name

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        this.notifyObservers("displayName");
    }

    // Website

    public URL getWebsite() {
        return this.website;
    }

    public void setWebsite(URL website) {
        this.website = website;
        this.notifyObservers("website");
    }

    // Location

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
        this.notifyObservers("location");
    }

    // Description

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
        this.notifyObservers("description");
    }

    // Collection count

    public int getCollectionCount() {
        return this.collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
        this.notifyObservers("collectionCount");
    }

    // Product count

    public int getProductCount() {
        return this.productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
        this.notifyObservers("productCount");
    }

    public int getOwnsCount() {
        return this.ownsCount;
    }

    public void setOwnsCount(int ownsCount) {
        this.ownsCount = ownsCount;
        this.notifyObservers("ownsCount");
    }

    // Follower count

    public int getFollowerCount() {
        return this.followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
        this.notifyObservers("followerCount");
    }

    // Following count

    public int getFollowingCount() {
        return this.followingCount;
    }

    /**
     * Private, so followingCount changes only through the three part setters and loading.
     */
    private void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
        this.notifyObservers("followingCount");
    }

    public int getUserFollowingCount() {
        return this.userFollowingCount;
    }

    /**
     * Updates the total first, so observers of userFollowingCount already see the new
     * followingCount when their event fires.
     */
    public void setUserFollowingCount(int userFollowingCount) {
        this.userFollowingCount = userFollowingCount;
        this.setFollowingCount(this.userFollowingCount + this.searchFollowingCount + this.storeFollowingCount);
        this.notifyObservers("userFollowingCount");
    }

    public int getStoreFollowingCount() {
        return this.storeFollowingCount;
    }

    public void setStoreFollowingCount(int storeFollowingCount) {
        this.storeFollowingCount = storeFollowingCount;
        this.setFollowingCount(this.userFollowingCount + this.searchFollowingCount + this.storeFollowingCount);
        this.notifyObservers("storeFollowingCount");
    }

    public int getSearchFollowingCount() {
        return this.searchFollowingCount;
    }

    public void setSearchFollowingCount(int searchFollowingCount) {
        this.searchFollowingCount = searchFollowingCount;
        this.setFollowingCount(this.userFollowingCount + this.searchFollowingCount + this.storeFollowingCount);
        this.notifyObservers("searchFollowingCount");
    }

    // Implementation of the `ImageRepresentation` interface.

    public CharSequence getImageLabel() {
        return this.getDisplayName();
    }

    /**
     * Only Small gets the small avatar path; Medium, Large and any other size share the medium
     * path.
     */
    public URL getImageURL(ImageRepresentationSize size) {
        URL url;
        switch (size) {
            case Small:
                url = API.URLForPath("users/" + this.getIdentifier() + "/avatar?type=small");
                break;
            default:
                url = API.URLForPath("users/" + this.getIdentifier() + "/avatar?type=medium");
        }
        return url;
    }

    // Implementation of the `Queryable` interface.

    public String queryAPIPathComponent() {
        return "users";
    }

    public String queryIdentifierPathComponent() {
        return this.getIdentifier();
    }

    // Helper methods

    public boolean isSessionUser() {
        // False when there is no session; otherwise true only when the session's user identifier
        // equals this user's identifier.
        return getSession() != null && getSession().getUserIdentifier().equals(getIdentifier());
    }

    // Overriding `Object` methods.

    @Override
    public String toString() {
        return "@" + this.getUsername();
    }
}
