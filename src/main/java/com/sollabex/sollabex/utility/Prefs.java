/*
 * String keys for a preferences file and for its access token, username and user identifier
 * entries.
 */
package com.sollabex.sollabex.utility;

public class Prefs {
    public static final String SOLLABEX_PREFERENCES = "SollabexPreferences";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String USERNAME = "USERNAME";
    public static final String USER_IDENTIFIER = "USER_IDENTIFIER";
}
