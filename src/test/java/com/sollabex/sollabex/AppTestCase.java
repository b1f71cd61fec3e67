package com.sollabex.sollabex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.utility.Prefs;
import com.sollabex.stubs.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against one in-process stub API server per JVM, whose base the
 * sollabex.api.base property hands to API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServerAndSignOut() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("sollabex.api.base") == null) {
                System.setProperty("sollabex.api.base", StubServer.start(0).baseURL());
            }
        }
        SharedSession.setSession(null);
    }

    protected static String base() {
        return System.getProperty("sollabex.api.base");
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(c, intent).setup().get();
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> c) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The activity that the given one started last, launched as Android would. */
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return launch(intent);
    }

    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of the given class under the root, in drawing order. */
    protected static <T extends View> List<T> find(View root, Class<T> c) {
        List<T> found = new ArrayList<>();
        if (c.isInstance(root)) {
            found.add(c.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), c));
            }
        }
        return found;
    }

    /** Signs in through the stub server's sign-in stand-in and stores the session as the app does. */
    protected static Session signIn(String username, String password) throws Exception {
        JSONObject response = call("POST", "oauth/token.json", "grant_type=password&username=" + username + "&password=" + password).getJSONObject("response");
        Session session = new Session(response.getString("access_token"), username, String.valueOf(response.getJSONObject("user").getLong("id")));
        RuntimeEnvironment.getApplication().getSharedPreferences(Prefs.SOLLABEX_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(Prefs.ACCESS_TOKEN, session.getAccessToken())
                .putString(Prefs.USERNAME, username)
                .putString(Prefs.USER_IDENTIFIER, session.getUserIdentifier()).commit();
        SharedSession.setSession(session);
        return session;
    }

    /** Asks the stub server directly; the answer's JSON, or null for a status of 400 or more. */
    protected static JSONObject call(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        if (connection.getResponseCode() >= 400) {
            return null;
        }
        InputStream in = connection.getInputStream();
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }
}
