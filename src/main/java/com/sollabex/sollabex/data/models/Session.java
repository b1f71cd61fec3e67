/*
 * Holds the signed-in user's access token, username and identifier.
 */
package com.sollabex.sollabex.data.models;

public class Session {

    private String username;

    private String accessToken;

    private String userIdentifier;

    /**
     * Leaves all three fields null.
     */
    public Session() {
        super();
    }

    public Session(String accessToken, String username, String userIdentifier) {
        super();
        this.accessToken = accessToken;
        this.username = username;
        this.userIdentifier = userIdentifier;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * User.isSessionUser compares this value with a user's identifier.
     */
    public String getUserIdentifier() {
        return this.userIdentifier;
    }

    public String getAccessToken() {
        return this.accessToken;
    }
}
