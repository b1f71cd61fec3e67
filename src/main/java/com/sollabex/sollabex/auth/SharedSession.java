package com.sollabex.sollabex.auth;

import android.util.Log;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;

import java.net.URL;

import org.json.JSONObject;

/**
 * Keeps one shared instance that receives the user request callbacks. The current session is held
 * statically, so get() works even before setSession has created the instance.
 */
public class SharedSession implements JSONRequest.Delegate {
    private static Session session = null;
    private User sessionUser;
    private CheckedJSONRequest request;
    private static SharedSession instance = null;

    /*
        Static getter for the current session.
     */
    public static Session get() {
        return session;
    }

    /*
        Static setter. Sets the current session value, cancels any pending user request and starts
        loading the user for the new session
     */
    public static void setSession(Session newSession) {
        session = newSession;

        if (instance == null)
            instance = new SharedSession();

        // Clears the previous session's user first, so it is never left paired with the new
        // session. With a null session it stays null.
        instance.sessionUser = null;

        // Only the newest session's user request stays referenced.
        if (instance.request != null) {
            instance.request.cancel();
            instance.request = null;
        }

        if (session != null) {
            URL url = API.URLForPath("users/me.json");
            instance.request = new CheckedJSONRequest(url, Method.GET, instance);
            instance.request.setParameter("access_token", session.getAccessToken());
            instance.request.start();
        }
    }

    /*
        JSON Request Delegate. Parses the session's user and sets it to sessionUser
     */
    @Override
    public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON) {
        // Reads the "user" key and parses it with the current session.
        sessionUser = User.objectForJSONResponse(User.class, JSON, "user", get());
        this.request = null;
    }

    @Override
    public void requestFailed(Request request, Throwable exception) {
        Log.d("Sollabex", "Error loading session user", exception);
        this.request = null;
    }
}
