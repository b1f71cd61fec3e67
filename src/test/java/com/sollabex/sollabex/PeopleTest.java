/*
 * Exercises the social and discovery screens against the test server: user profiles with their
 * tabs and follow buttons, store pages with followers and mapped locations, the store explorer's
 * city list, and the search tabs. Each test builds a screen, waits for its remote list, and
 * compares the listed ids with the matching server endpoint. The map helpers read and tap markers
 * through the TextViews inside the MapView. Location tests need a fixed order: build a location,
 * which also grants the permissions, open the activity, then deliver the location and idle the
 * main looper.
 */
package com.sollabex.sollabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.sollabex.sollabex.activities.SearchActivity;
import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.StoreExplorerActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.ProductActivity;
import com.sollabex.sollabex.activities.models.SearchResultsActivity;
import com.sollabex.sollabex.activities.models.StoreActivity;
import com.sollabex.sollabex.activities.models.StoreFollowersActivity;
import com.sollabex.sollabex.activities.models.StoreLocationsActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.activities.models.UserFollowersActivity;
import com.sollabex.sollabex.activities.models.UserFollowingActivity;
import com.sollabex.sollabex.adapters.StoreExplorerAdapter;
import com.sollabex.sollabex.data.lists.owned.models.user.UserOwns;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.data.query.Queryable;
import com.sollabex.sollabex.views.buttons.FollowButton;
import com.sollabex.sollabex.views.buttons.StoreFollowersButton;
import com.sollabex.sollabex.views.buttons.UserFollowersButton;
import com.sollabex.sollabex.views.buttons.FollowingButton;
import com.sollabex.sollabex.views.product.ProductFromStoreView;
import com.sollabex.sollabex.views.searches.SearchView;
import com.sollabex.sollabex.views.tabs.TabbedView;
import com.sollabex.sollabex.views.topbar.TopbarButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16 user profiles and follows, J17 store pages and locations, J18 the store explorer, J19 search. */
public class PeopleTest extends AppTestCase {

    /**
     * Opens a profile by identifier on the given tab index. It then waits until the list has a
     * header view and the list has loaded, so callers can read ids and header buttons immediately.
     */
    private static UserActivity profile(String identifier, int tab) {
        UserActivity profile = launch(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, identifier).putExtra(TopbarActivity.EXTRA_SELECTED_TAB, tab));
        waitFor("the profile", () -> profile.getListView().getHeaderViewsCount() > 0);
        waitForList(profile);
        return profile;
    }

    /**
     * Reads the label of each child of the first TabbedView in the window. The loop stops one
     * short of the child count, so the last child is never included.
     */
    private static List<String> tabLabels(TopbarActivity activity) {
        List<String> labels = new ArrayList<>();
        TabbedView tabs = find(activity.getWindow().getDecorView(), TabbedView.class).get(0);
        for (int i = 0; i < tabs.getChildCount() - 1; i++) {
            labels.add(label(tabs.getChildAt(i)));
        }
        return labels;
    }

    /**
     * Fetches the user's JSON straight from the server, giving the counts that the tab labels are
     * checked against.
     */
    private static JSONObject user(String identifier) throws Exception {
        return call("GET", "users/" + identifier + ".json", null).getJSONObject("response").getJSONObject("user");
    }

    /**
     * Collects marker titles from every TextView inside the first MapView. Only the text before
     * the first newline is kept, so a label reading "A\nB" yields "A".
     */
    private static List<String> markers(TopbarActivity activity) {
        List<String> titles = new ArrayList<>();
        for (TextView label : find(find(activity.getWindow().getDecorView(), MapView.class).get(0), TextView.class)) {
            titles.add(label.getText().toString().split("\n")[0]);
        }
        return titles;
    }

    /**
     * Clicks every marker label whose text starts with the given title, so a title that is a
     * prefix of another title clicks both markers.
     */
    private static void tapMarker(TopbarActivity activity, String title) {
        for (TextView label : find(find(activity.getWindow().getDecorView(), MapView.class).get(0), TextView.class)) {
            if (label.getText().toString().startsWith(title)) {
                label.performClick();
            }
        }
    }

    /**
     * Builds a network-provider location at the given coordinates. As a side effect it grants the
     * fine and coarse location permissions, so the app can receive that location later.
     */
    private static Location fix(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Delivers the location through the shadowed LocationManager, then idles the main looper so
     * listeners, and any work they post, run before the test continues.
     */
    private static void simulate(Location location) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutProfileStartsOnTheNamedTabAndListsWants() throws Exception {
        // On this profile, tab index 1 is the owns tab, which both the list type and the owns
        // endpoint confirm; clicking tab 0 switches the list to wants.
        UserActivity profile = profile("3", 1);
        assertTrue(profile.getRemoteList() instanceof UserOwns);
        assertEquals(serverIds("users/3/owns/products.json", "products"), ids(profile.getRemoteList()));
        clickTab(profile, 0);
        assertEquals(serverIds("users/3/wants/products.json", "products"), ids(profile.getRemoteList()));

        // A profile for an identifier the server does not know shows an alert dialog, and the
        // Share action on it must then start no activity.
        UserActivity missing = launch(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, "99"));
        waitFor("the failed fetch", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        missing.performActionForTopbarItemType(TopbarActivity.ItemType.Share);
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void profileListsFollowsAndFollowingAndFollowsTheUser() throws Exception {
        Session session = signIn("alice", "wonderland");
        UserActivity bob = profile("2", 0);
        JSONObject counts = user("2");
        // The tab labels come from the server counts. The owns label drops its "s" for exactly one
        // item, so owns_count 1 gives "1 Own" and 3 gives "3 Owns", while wants always reads "N
        // Wants".
        assertEquals(counts.getInt("products_count") + " Wants", tabLabels(bob).get(0));
        assertEquals(counts.getInt("owns_count") + " Own" + (counts.getInt("owns_count") == 1 ? "" : "s"), tabLabels(bob).get(1));
        assertEquals(serverIds("users/2/wants/products.json", "products"), ids(bob.getRemoteList()));
        // Tab 2 switches the profile list to the user's collections.
        clickTab(bob, 2);
        assertEquals(serverIds("users/2/collections.json", "collections"), ids(bob.getRemoteList()));

        ListView list = bob.getListView();
        // The followers and following buttons both sit in the list header, and each opens its own
        // activity whose list must match the server endpoint.
        header(list, UserFollowersButton.class).performClick();
        UserFollowersActivity followers = next(bob);
        waitForList(followers);
        assertEquals(serverIds("users/2/followers/users.json", "users"), ids(followers.getRemoteList()));

        header(list, FollowingButton.class).performClick();
        UserFollowingActivity following = next(bob);
        waitForList(following);
        assertEquals(serverIds("users/2/following/users.json", "users"), ids(following.getRemoteList()));
        // Tab 1 of the following screen lists followed stores instead of users.
        clickTab(following, 1);
        assertEquals(serverIds("users/2/following/stores.json", "stores"), ids(following.getRemoteList()));

        UserActivity dave = profile("4", 0);
        FollowButton follow = header(dave.getListView(), FollowButton.class);
        // The test waits for the button to read Follow, so the first click starts from a known
        // state. Each click toggles the relationship, and the test treats a null result from the
        // server's relationship endpoint as not following.
        waitFor("the follow state", () -> label(follow).equals("Follow"));
        follow.performClick();
        waitFor("the follow", () -> call("GET", "users/1/following/users/4.json", null) != null);
        assertEquals(label(follow), "Following");
        follow.performClick();
        waitFor("the unfollow", () -> call("GET", "users/1/following/users/4.json", null) == null);
        assertEquals(session.getUserIdentifier(), "1");

        // Two users are queried in a single batch. Waiting on erin alone relies on the batch
        // answering both queries; after it does, carol must read Yes and erin No.
        User carol = User.objectWithIdentifier(User.class, "3", session), erin = User.objectWithIdentifier(User.class, "5", session);
        Query.batch(new ArrayList<Queryable>(Arrays.asList(carol, erin)), Query.Relationship.Following);
        waitFor("the batched follow states", () -> Query.queryRelationshipWithoutFetching(erin, Query.Relationship.Following).getState() != Query.State.Unknown);
        assertEquals(Query.State.Yes, Query.queryRelationshipWithoutFetching(carol, Query.Relationship.Following).getState());
        assertEquals(Query.State.No, Query.queryRelationshipWithoutFetching(erin, Query.Relationship.Following).getState());
    }

    @Test
    public void storePageFollowsAndMapsItsLocations() throws Exception {
        signIn("dave", "diver");
        ShopActivity shop = openShop();
        // The store is reached through the shop: tap a product's tile, then click the first View
        // found in the product page's store header.
        tile(shop, product(shop, "Silk Summer Dress")).performClick();
        ProductActivity page = next(shop);
        find(header(page.getListView(), ProductFromStoreView.class), View.class).get(0).performClick();
        StoreActivity store = next(page);
        waitForList(store);
        // Store 1's products tab label carries a count of four, and tab 1 lists the store's
        // collections.
        assertEquals("4 Products", tabLabels(store).get(0));
        assertEquals(serverIds("stores/1/products.json", "products"), ids(store.getRemoteList()));
        clickTab(store, 1);
        assertEquals(serverIds("stores/1/collections.json", "collections"), ids(store.getRemoteList()));

        // After dave follows the store, he, as user 4, must appear in the store's followers list.
        FollowButton follow = header(store.getListView(), FollowButton.class);
        waitFor("the follow state", () -> label(follow).equals("Follow"));
        follow.performClick();
        waitFor("the store follow", () -> call("GET", "users/4/following/stores/1.json", null) != null);
        header(store.getListView(), StoreFollowersButton.class).performClick();
        StoreFollowersActivity followers = next(store);
        waitForList(followers);
        assertEquals(serverIds("stores/1/followers/users.json", "users"), ids(followers.getRemoteList()));
        assertTrue(ids(followers.getRemoteList()).contains("4"));

        // The location is built, and the permissions granted, before the locations screen opens.
        // It is delivered only after that screen exists, and the screen then shows two markers.
        Location soho = fix(40.7233, -74.0030);
        store.performActionForTopbarItemType(TopbarActivity.ItemType.Locations);
        StoreLocationsActivity locations = next(store);
        simulate(soho);
        waitFor("the markers", () -> markers(locations).size() == 2);
        assertTrue(markers(locations).contains("Hudson Goods Brooklyn"));
        tapMarker(locations, "Hudson Goods SoHo");
        // Tapping a marker starts a view intent for the named maps package. Its data carries the
        // tapped store's coordinates in six-decimal form, not the simulated device position.
        Intent directions = shadowOf(locations).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
        assertTrue(directions.getData().toString().contains("40.725100,-74.000300"));
    }

    @Test
    public void explorerShowsCitiesTrendingAndOpensStores() throws Exception {
        signIn("bob", "builder");
        ShopActivity shop = openShop();
        // Clicks every top-bar button whose type is the store explorer entry.
        for (TopbarButton button : find(shop.getWindow().getDecorView(), TopbarButton.class)) {
            if (button.getType() == TopbarActivity.ItemType.StoreExplorer) {
                button.performClick();
            }
        }
        StoreExplorerActivity explorer = next(shop);
        ListView cities = null;
        // The city list is picked out by its adapter type; if several lists matched, the last one
        // found would be kept.
        for (ListView list : find(explorer.getWindow().getDecorView(), ListView.class)) {
            if (list.getAdapter() instanceof StoreExplorerAdapter) {
                cities = list;
            }
        }
        // Position 7 of the adapter is London, and the click passes the position as the row id
        // too. London yields one store and a single marker.
        assertEquals("London", cities.getAdapter().getItem(7));
        cities.performItemClick(null, 7, 7);
        waitFor("London's stores", () -> explorer.getRemoteList().size() == 1);
        assertEquals("London", explorer.getTitle().toString());
        assertEquals(java.util.Collections.singletonList("Thames Home Soho"), markers(explorer));

        cities.performItemClick(null, 2, 2);  // New York
        // For New York, the two waits expect three map markers but only two stores in the list.
        waitFor("New York's markers", () -> markers(explorer).size() == 3);
        waitFor("New York's stores", () -> explorer.getRemoteList().size() == 2);
        // Tapping a marker starts the store page for that marker's store, here store 2.
        tapMarker(explorer, "Bay Outfitters Manhattan");
        Intent store = shadowOf(explorer).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra(TopbarActivity.EXTRA_STORE_IDENTIFIER));

        cities.performItemClick(null, 0, 0);  // Trending
        waitForList(explorer);
        // Trending lists the stores in the server's order and shows no markers.
        assertEquals(serverIds("stores.json", "stores"), ids(explorer.getRemoteList()));
        assertTrue(markers(explorer).isEmpty());

        cities.performItemClick(null, 1, 1);  // Nearby, from the device's fix
        simulate(fix(37.7749, -122.4194));
        // Once the simulated location is delivered, the nearby list holds exactly one store with
        // one matching marker.
        waitFor("nearby stores", () -> explorer.getRemoteList().size() == 1);
        assertEquals(java.util.Collections.singletonList("Bay Outfitters Mission"), markers(explorer));
    }

    /**
     * Switches to the given search tab and types into the EditText of a view the adapter builds
     * for row 0. It then fires the search editor action and waits for the result list to load.
     */
    private static void search(SearchActivity search, int tab, String text) {
        layout(search);
        find(search.getWindow().getDecorView(), TabbedView.class).get(0).getChildAt(tab).performClick();
        EditText field = find(search.getListView().getAdapter().getView(0, null, search.getListView()), EditText.class).get(0);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForList(search);
    }

    @Test
    public void searchesEachKindAndFollowsAProductSearch() throws Exception {
        signIn("carol", "singer");
        SearchActivity search = launch(SearchActivity.class);
        search(search, 0, "desk lamp");
        // The compared URL encodes the query's space as a plus sign, and the followed-search
        // endpoint below uses the same form.
        assertEquals(serverIds("products/search.json?query=desk+lamp", "products"), ids(search.getRemoteList()));
        assertEquals(1, search.getRemoteList().size());
        FollowButton follow = header(search.getListView(), FollowButton.class);
        waitFor("the search's follow state", () -> label(follow).equals("Follow"));
        follow.performClick();
        waitFor("the followed search", () -> call("GET", "users/3/following/searches/desk+lamp.json", null) != null);
        clickTab(search, 1);
        // Row 0 of the collections tab has no follow button, so in this test following is offered
        // only on product searches.
        assertTrue(find(search.getListView().getAdapter().getView(0, null, search.getListView()), FollowButton.class).isEmpty());

        search(search, 1, "lamps");
        assertEquals(serverIds("collections/search.json?query=lamps", "collections"), ids(search.getRemoteList()));
        // Searching users for "bob" returns id 2, and searching stores for "bay" also returns id
        // 2.
        search(search, 2, "bob");
        assertEquals(java.util.Collections.singletonList("2"), ids(search.getRemoteList()));
        search(search, 3, "bay");
        assertEquals(java.util.Collections.singletonList("2"), ids(search.getRemoteList()));

        UserActivity me = profile("3", 0);
        header(me.getListView(), FollowingButton.class).performClick();
        UserFollowingActivity following = next(me);
        // Tab 2 of the following screen lists followed searches. The first row after the headers
        // is the desk lamp search, and opening it shows results titled with the query.
        clickTab(following, 2);
        ListView list = following.getListView();
        SearchView followed = (SearchView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        followed.performClick();
        SearchResultsActivity results = next(following);
        waitForList(results);
        assertEquals("desk lamp", results.getTitle().toString());
        assertEquals(serverIds("products/search.json?query=desk+lamp", "products"), ids(results.getRemoteList()));
    }
}
