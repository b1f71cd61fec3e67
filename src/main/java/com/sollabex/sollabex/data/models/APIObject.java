/*
 * Base of the API models: it keeps one shared instance per class, identifier and session in a
 * weakly valued concurrent cache, and fills those instances from JSON. objectWithIdentifier finds
 * or creates the instance. objectForJSONObject reads the "id" and then calls loadDataFromJSON,
 * which each subclass overrides, calling this base version first to read "type".
 * objectForJSONResponse first unwraps a "response" envelope, and classForType maps a JSON type
 * name to a model class so that mixed payloads can be parsed.
 */
package com.sollabex.sollabex.data.models;

import android.util.Log;

import com.google.common.collect.MapMaker;
import com.sollabex.sollabex.data.models.groups.ProductGroup;
import com.sollabex.sollabex.utility.KeyObservable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class APIObject extends KeyObservable {

    /**
     * With Guava's weak values an entry vanishes once nothing else holds the object, so a later
     * lookup under the same key builds a fresh instance.
     */
    private static ConcurrentMap<String, APIObject> cache = new MapMaker().weakValues().makeMap();
    private String identifier;
    private Session session;
    private String type;

    public String getIdentifier() {
        return identifier;
    }

    public Session getSession() {
        return session;
    }

    public String getType() {
        return type;
    }

    /**
     * For example, type "Product" gives "Products".
     */
    public String getAPIPath() {
        return type + "s";
    }

    /**
     * A missing "type" throws JSONException, which stops the subclass load that called this first.
     */
    protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
        type = JSON.getString("type");
    }

    /**
     * org.json's isNull is also true for an absent key, so both a missing key and a JSON null give
     * null.
     */
    public static String getStringOrNull(JSONObject JSON, String key) throws JSONException {
        return JSON.isNull(key) ? null : JSON.getString(key);
    }

    public static String getCacheKey(Class c, String identifier, Session session) {
        // Class, identifier and session are joined with no separator. A User with id 42 and no
        // session gives "class com.sollabex.sollabex.data.models.User42anonymous".
        return String.format("%s%s%s", c.toString(), identifier, (session == null) ? "anonymous" : session.toString());
    }

    /**
     * Lookup only: null when nothing was cached or the weak entry has been cleared.
     */
    public static <T extends APIObject> T cachedObject(Class<T> c, String identifier, Session session) {
        return (T) cache.get(getCacheKey(c, identifier, session));
    }

    public static <T extends APIObject> T objectWithIdentifier(Class<T> c, String identifier, Session session) {
        APIObject object = null;
        try {
            String key = getCacheKey(c, identifier, session);
            object = cache.get(key);
            if (object == null) {
                // Needs an accessible no-argument constructor; any failure here is caught below
                // and gives a null result.
                object = c.newInstance();
                object.identifier = identifier;
                object.session = session;
                // If another thread cached one first, that instance is the one shared.
                APIObject cached = cache.putIfAbsent(key, object);
                if (cached != null) {
                    object = cached;
                }
            }
        } catch (Exception exception) {
            Log.d("Sollabex", "Failed to create API Object", exception);
            object = null;
        }
        return (T) object;
    }

    /**
     * The numeric id becomes the identifier string, so 42 gives "42". The data is loaded into the
     * shared cached instance, so everything holding that object sees the update. A JSON error is
     * logged and gives null.
     */
    public static <T extends APIObject> T objectForJSONObject(Class<T> c, JSONObject JSON, Session session) {
        T object = null;
        try {
            String identifier = String.valueOf(JSON.getLong("id"));
            object = APIObject.objectWithIdentifier(c, identifier, session);
            object.loadDataFromJSON(JSON);
        } catch (JSONException exception) {
            Log.d("Sollabex", "Failed to load JSON for API Object", exception);
            object = null;
        }
        return object;
    }

    public static <T extends APIObject> T objectForJSONResponse(Class<T> c, JSONObject JSON, String key, Session session) {
        T object = null;
        try {
            // Expects {"response": {key: {...}}}; a missing level is logged and gives null.
            object = objectForJSONObject(c, JSON.getJSONObject("response").getJSONObject(key), session);
        } catch (JSONException exception) {
            Log.d("Sollabex", "Failed to find API Object", exception);
        }
        return object;
    }

    public static URL URLForString(String string) {
        URL result = null;
        try {
            result = new URL(string);
        } catch (MalformedURLException exception) {
            // malformed URLs yield null
        }
        return result;
    }

    private static HashMap<String, Class> classMap = null;
    /**
     * The map is built on the first call. An unknown type name gives null, which Event treats as a
     * part to log and leave unset.
     */
    public static Class classForType(String type) {
        if (classMap == null) {
            classMap = new HashMap<>();
            classMap.put("Collection", Collection.class);
            classMap.put("Event", Event.class);
            classMap.put("Product", Product.class);
            classMap.put("Store", Store.class);
            classMap.put("User", User.class);
            classMap.put("Follow", Follow.class);
            classMap.put("Comment", Comment.class);
            classMap.put("Purchase", Purchase.class);
            classMap.put("Search", Search.class);
            classMap.put("Store_Location", StoreLocation.class);
            classMap.put("Recommendation", Recommendation.class);
            classMap.put("__ProductGroup__", ProductGroup.class);
        }
        return classMap.get(type);
    }

}
