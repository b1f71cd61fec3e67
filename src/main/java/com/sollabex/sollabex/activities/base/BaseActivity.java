/*
 * Restores a login session from the app's private preferences if none is shared yet, then calls
 * the onInitialize hook. Subclasses therefore do their setup in onInitialize, after the session is
 * in place.
 */
package com.sollabex.sollabex.activities.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.utility.Prefs;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedSession.get() == null) {
            SharedPreferences prefs = getSharedPreferences(Prefs.SOLLABEX_PREFERENCES, MODE_PRIVATE);
            // A session is built only when all three keys are present. If any one is missing,
            // SharedSession stays unset.
            if (prefs.contains(Prefs.ACCESS_TOKEN) && prefs.contains(Prefs.USER_IDENTIFIER) && prefs.contains(Prefs.USERNAME)) {
                Session session = new Session(prefs.getString(Prefs.ACCESS_TOKEN, ""), prefs.getString(Prefs.USERNAME, ""), prefs.getString(Prefs.USER_IDENTIFIER, ""));
                SharedSession.setSession(session);
            }
        }
        onInitialize(savedInstanceState);
    }

    /**
     * Empty hook, called from onCreate after the session restore; subclasses override it instead
     * of onCreate.
     */
    protected void onInitialize(Bundle savedInstanceState) {
    }
}
