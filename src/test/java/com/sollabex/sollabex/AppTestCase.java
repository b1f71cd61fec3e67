/*
 * Base for the app's Robolectric tests. Before each test the stub server is started if the
 * property is still unset, and the shared session is cleared. The helpers drive the app as a user
 * would: launch and next build activities from intents, layout and find reach real views, and
 * waitFor pumps the main looper while polling a condition. call and serverIds read the stub server
 * over plain HTTP, so tests can compare what the app lists with what the server holds. signIn
 * stores a session the way the sign-in screen does.
 */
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

import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.base.ColumnRemoteListActivity;
import com.sollabex.sollabex.activities.base.RemoteListActivity;
import com.sollabex.sollabex.activities.base.TabbedActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.views.ProductGridRowView;
import com.sollabex.sollabex.views.ProductTileView;
import com.sollabex.sollabex.views.tabs.TabbedView;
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

import org.json.JSONArray;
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
        // Locking on System.class means concurrent setups in one JVM start a single server; later
        // setups see the property set and reuse that server.
        synchronized (System.class) {
            if (System.getProperty("sollabex.api.base") == null) {
                System.setProperty("sollabex.api.base", StubServer.start(0).baseURL());
            }
        }
        // Only the in-memory session is cleared; preferences written by an earlier signIn stay.
        SharedSession.setSession(null);
    }

    protected static String base() {
        return System.getProperty("sollabex.api.base");
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    protected interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Each round idles the main looper, checks the condition, fails once 15 seconds have passed,
     * then sleeps 20 ms. Exceptions from the condition are rethrown unchecked.
     */
    protected static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs whatever has been posted to the main thread, so work handed back
            // there is done before the check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The deadline is checked after the condition, so the condition is always checked at
            // least once.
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
            // The intent must name an explicit component; its class name picks the activity class.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume, as Android does on
            // launch.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> c) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The activity that the given one started last, launched as Android would. */
    protected static <T extends Activity> T next(Activity from) {
        // The intent is taken off the shadow's queue, so each started activity can be followed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return launch(intent);
    }

    /** Lays the screen out at the display's size, as a frame would. */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Exact specs force the decor to the display size, and the idle afterwards runs anything
        // that layout posted.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first header of the list that holds a view of the class. */
    protected static <T extends View> T header(ListView listView, Class<T> c) {
        for (int i = 0; i < listView.getHeaderViewsCount(); i++) {
            // Header positions come first in the adapter, so every position below the header count
            // is a header; each is built fresh with no view to reuse.
            List<T> found = find(listView.getAdapter().getView(i, null, listView), c);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new AssertionError("no header holds a " + c.getSimpleName());
    }

    /** Every view of the given class under the root, in drawing order. */
    protected static <T extends View> List<T> find(View root, Class<T> c) {
        List<T> found = new ArrayList<>();
        // Pre-order walk: a group is listed before its children, and each child's subtree follows
        // in child order.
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

    protected static ShopActivity openShop() {
        ShopActivity shop = launch(ShopActivity.class);
        // Waits for at least one item and no refresh in progress, so an empty first answer would
        // time out.
        waitFor("the shop list", () -> shop.getRemoteList().size() > 0 && !shop.getRemoteList().isRefreshing());
        return shop;
    }

    /** The product in the activity's list with that title. */
    protected static Product product(RemoteListActivity activity, String title) {
        RemoteList list = activity.getRemoteList();
        for (int i = 0; i < list.size(); i++) {
            // Every item is cast to Product, so this helper only suits lists of products.
            if (((Product) list.get(i)).getPageTitle().equals(title)) {
                return (Product) list.get(i);
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /** A product tile for the product, in a row that reports to the activity as the grid's do. */
    protected static ProductTileView tile(ColumnRemoteListActivity activity, Product product) {
        ProductGridRowView row = new ProductGridRowView(activity);
        // With the activity as delegate, the tile's click reaches the activity as a grid tap
        // would.
        row.setDelegate(activity);
        row.setProducts(new Product[] {product});
        return find(row, ProductTileView.class).get(0);
    }

    protected static void waitForList(RemoteListActivity activity) {
        // The timeout message is built once, before waiting, so it shows the list and its loading
        // and refreshing flags as they were at the start.
        waitFor("the list " + activity.getRemoteList() + (activity.getRemoteList() == null ? "" : activity.getRemoteList().isLoadingNextPage() + " " + activity.getRemoteList().isRefreshing()), () -> activity.getRemoteList() != null && !activity.getRemoteList().isLoadingNextPage() && !activity.getRemoteList().isRefreshing());
    }

    protected static void clickTab(TabbedActivity activity, int index) {
        layout(activity);
        // Tabs are the children of the first TabbedView found; layout runs first so the views have
        // their sizes before the click.
        find(activity.getWindow().getDecorView(), TabbedView.class).get(0).getChildAt(index).performClick();
        waitForList(activity);
    }

    /** Identifiers held by the list, in order. */
    protected static List<String> ids(RemoteList list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getIdentifier());
        }
        return ids;
    }

    /** Identifiers the stub server lists under the key for the path. */
    protected static List<String> serverIds(String path, String key) throws Exception {
        JSONArray array = call("GET", path, null).getJSONObject("response").getJSONArray(key);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // The server's numeric ids are turned into text to compare with the app's identifiers,
            // so 7 becomes "7".
            ids.add(String.valueOf(array.getJSONObject(i).getInt("id")));
        }
        return ids;
    }

    /** The texts shown under the view. */
    protected static String label(View view) {
        StringBuilder texts = new StringBuilder();
        for (TextView text : find(view, TextView.class)) {
            texts.append(text.getText());
        }
        return texts.toString();
    }

    /** The texts of the list's header views. */
    protected static String headerTexts(ListView listView) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < listView.getHeaderViewsCount(); i++) {
            for (TextView text : find(listView.getAdapter().getView(i, null, listView), TextView.class)) {
                // A bar follows each text, so two headers showing "A" and "B" give "A|B|".
                texts.append(text.getText()).append('|');
            }
        }
        return texts.toString();
    }

    /** Signs in through the stub server's sign-in stand-in and stores the session as the app does. */
    protected static Session signIn(String username, String password) throws Exception {
        JSONObject response = call("POST", "oauth/token.json", "grant_type=password&username=" + username + "&password=" + password).getJSONObject("response");
        // The username comes from the argument, not from the answer; only the token and the id are
        // read from the server.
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
        // getResponseCode sends the request; an error answer returns null without its body being
        // read.
        if (connection.getResponseCode() >= 400) {
            return null;
        }
        InputStream in = connection.getInputStream();
        // The \A delimiter reads the whole body as one token.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }
}
