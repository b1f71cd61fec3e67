/*
 * Robolectric tests that work the shop screens through their views, with taps and long presses,
 * and compare the ids each screen loads with the ids the API server returns for the same path.
 * After a tap, a test picks up the screen it started with next(...) and acts on that screen, so
 * the steps must run in order. A list is only compared after waitForList or waitFor has let its
 * load finish, and in tests that need a user, sign-in comes before the shop opens.
 */
package com.sollabex.sollabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.actions.AddToCollectionActivity;
import com.sollabex.sollabex.activities.actions.ProductDialogActivity;
import com.sollabex.sollabex.activities.actions.ShareActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.CategoryActivity;
import com.sollabex.sollabex.activities.models.ProductActivity;
import com.sollabex.sollabex.activities.models.ProductUsersActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.activities.utility.OAuthActivity;
import com.sollabex.sollabex.adapters.ShopAdapter;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductUsers;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.views.buttons.ColorTextButton;
import com.sollabex.sollabex.views.buttons.OneLineButton;
import com.sollabex.sollabex.views.buttons.WantButton;
import com.sollabex.sollabex.views.product.ProductPriceView;
import com.sollabex.sollabex.views.product.ProductUsersView;
import com.sollabex.sollabex.views.user.UserView;

import org.junit.Test;

/** J2 shop panel, J3 categories, J4 product page, J5 wants and the product dialog, J6 product users. */
public class ShopTest extends AppTestCase {

    /**
     * Searches every ListView under the window's decor view and returns the first one whose
     * adapter is a ShopAdapter. If there is none, it throws an AssertionError, so the test fails
     * with a named cause.
     */
    private static ListView panel(ShopActivity shop) {
        for (ListView list : find(shop.getWindow().getDecorView(), ListView.class)) {
            if (list.getAdapter() instanceof ShopAdapter) {
                return list;
            }
        }
        throw new AssertionError("no category panel");
    }

    /**
     * Taps a panel row and then calls waitForList on the shop, so a caller can compare
     * getRemoteList() right away. The row number is passed as both the position and the id, with
     * no row view.
     */
    private static void choose(ShopActivity shop, int row) {
        panel(shop).performItemClick(null, row, row);
        waitForList(shop);
    }

    @Test
    public void panelDrillsIntoCategoriesAndBack() throws Exception {
        ShopActivity shop = openShop();
        ListView panel = panel(shop);
        // At the root the panel has three rows; the later steps use row 0 as Women, row 1 as Men
        // and row 2 as Home.
        assertEquals(3, panel.getAdapter().getCount());
        choose(shop, 1);  // Men
        // The loaded ids must match the server's answer for that category sorted by
        // trending_score, in the same order.
        assertEquals(serverIds("categories/men.json?sort_by=trending_score", "products"), ids(shop.getRemoteList()));
        // Everything, Men, then Men's Shirts and Watches
        assertEquals(4, panel.getAdapter().getCount());
        // Row 3 exists only in the four-row Men panel, so this step depends on the drill above.
        choose(shop, 3);  // Watches
        assertEquals(serverIds("categories/men/watches.json?sort_by=trending_score", "products"), ids(shop.getRemoteList()));
        assertEquals(3, panel.getAdapter().getCount());
        choose(shop, 0);  // back to the root
        assertEquals(serverIds("shop.json?sort_by=trending_score", "products"), ids(shop.getRemoteList()));

        // These taps go to the panel list found at the start, so they rely on that same ListView
        // staying in place while its rows change. Neither tap waits for a load.
        panel.performItemClick(null, 0, 0);  // Women, then its own row folds the panel
        panel.performItemClick(null, 1, 1);
        // After its own row is tapped, the slide-out primary view must be folded, and a tap on the
        // title must unfold it again.
        assertFalse(((com.sollabex.sollabex.views.SlideOutView) shop.getPrimaryView()).isExpanded());
        shop.performActionForTitleClick();
        assertTrue(((com.sollabex.sollabex.views.SlideOutView) shop.getPrimaryView()).isExpanded());
    }

    @Test
    public void productTrailOpensTheSameCategoryAsThePanel() throws Exception {
        ShopActivity shop = openShop();
        tile(shop, product(shop, "Copper Kettle")).performClick();
        ProductActivity page = next(shop);
        // The breadcrumb row is built straight from the adapter as row 0, without layout, and its
        // first OneLineButton is the Home crumb.
        OneLineButton home = find(page.getListView().getAdapter().getView(0, null, page.getListView()), OneLineButton.class).get(0);
        home.performClick();
        CategoryActivity category = next(page);
        waitForList(category);
        assertEquals("Home", category.getTitle().toString());
        assertEquals(serverIds("categories/home.json?sort_by=trending_score", "products"), ids(category.getRemoteList()));
        choose(shop, 2);  // Home in the panel
        // This uses assertSame, not assertEquals: picking Home in the shop panel must give the
        // very RemoteList object the category screen holds, not an equal copy.
        assertSame(shop.getRemoteList(), category.getRemoteList());
    }

    @Test
    public void productPageShowsHeadersTabsAndShares() throws Exception {
        ShopActivity shop = openShop();
        tile(shop, product(shop, "Red Leather Boots")).performClick();
        ProductActivity page = next(shop);
        waitForList(page);
        // All header texts are read as one string, so each expected word only has to appear
        // somewhere in it, in any order.
        String headers = headerTexts(page.getListView());
        for (String shown : new String[] {"Women", "Shoes", "$180.00", "Red Leather Boots", "Hudson Goods", "Want", "Collect", "Buy"}) {
            assertTrue(shown + " in " + headers, headers.contains(shown));
        }
        assertEquals(serverIds("products/1/similars.json", "products"), ids(page.getRemoteList()));
        layout(page);
        // Scrolling by one full list height and laying out again moves the headers. The price text
        // must then still have its full measured height, not a squeezed one.
        page.getListView().scrollListBy(page.getListView().getHeight());
        layout(page);
        TextView price = find(header(page.getListView(), ProductPriceView.class), TextView.class).get(0);
        assertEquals(price.getMeasuredHeight(), price.getHeight());
        // Tabs 1 and 2 switch the page's list to the product's collections and then to its
        // comments, each checked by ids against the server.
        clickTab(page, 1);
        assertEquals(serverIds("products/1/collections.json", "collections"), ids(page.getRemoteList()));
        clickTab(page, 2);
        assertEquals(serverIds("products/1/comments.json", "comments"), ids(page.getRemoteList()));

        page.performActionForTopbarItemType(TopbarActivity.ItemType.Share);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is read once.
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Red Leather Boots"));
    }

    @Test
    public void wantThenUnwantFollowsTheServer() throws Exception {
        Session session = signIn("alice", "wonderland");
        ShopActivity shop = openShop();
        Product board = product(shop, "Oak Cutting Board");
        tile(shop, board).performClick();
        ProductActivity page = next(shop);
        layout(page);
        WantButton want = header(page.getListView(), WantButton.class);
        // An empty label means the button has no want state yet, so the first check waits for text
        // to appear.
        waitFor("the want state", () -> label(want).length() > 0);
        assertEquals("Want", label(want));
        // This is the server path for this user's want of product 12, the id the test expects for
        // the board.
        String relation = "users/" + session.getUserIdentifier() + "/wants/products/12.json";

        want.performClick();
        waitFor("the want", () -> label(want).equals("Wanted"));
        // The test reads the server's copy: a non-null answer from call means the want is held,
        // and null after the unwant means it is gone.
        waitFor("the server's want", () -> call("GET", relation, null) != null);
        waitFor("the wanted-by refetch", () -> Query.queryRelationshipWithoutFetching(board, Query.Relationship.Wants).getState() == Query.State.Yes && !ProductUsers.get(board).isRefreshing());
        assertTrue(ids(ProductUsers.get(board)).contains(session.getUserIdentifier()));
        want.performClick();
        waitFor("the unwant", () -> label(want).equals("Want"));
        waitFor("the server's unwant", () -> call("GET", relation, null) == null);
    }

    @Test
    public void signedOutProductDialogSendsToSignIn() throws Exception {
        ShopActivity shop = openShop();
        // The long press must be handled (it returns true), and the dialog it opens must be a
        // floating window.
        assertTrue(tile(shop, product(shop, "Canvas Sneakers")).performLongClick());
        ProductDialogActivity dialog = next(shop);
        assertTrue(dialog.getWindow().isFloating());
        // Signed out, both Want and the second OneLineButton, Collect, must start OAuthActivity.
        find(dialog.getWindow().getDecorView(), WantButton.class).get(0).performClick();
        assertEquals(OAuthActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        OneLineButton collect = find(dialog.getWindow().getDecorView(), OneLineButton.class).get(1);
        collect.performClick();
        assertEquals(OAuthActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInProductDialogWantsAndCollects() throws Exception {
        Session session = signIn("dave", "diver");
        ShopActivity shop = openShop();
        Product product = product(shop, "Field Watch");
        tile(shop, product).performLongClick();
        ProductDialogActivity dialog = next(shop);
        WantButton want = find(dialog.getWindow().getDecorView(), WantButton.class).get(0);
        waitFor("the want state", () -> label(want).length() > 0);
        want.performClick();
        // The dialog finishes as soon as Want is tapped, before the server confirms, so the test
        // then waits on the server for product 8.
        assertTrue(dialog.isFinishing());
        waitFor("the server's want", () -> call("GET", "users/" + session.getUserIdentifier() + "/wants/products/8.json", null) != null);

        // A second long press opens a fresh dialog; now that a user is signed in, Collect starts
        // AddToCollectionActivity instead.
        tile(shop, product).performLongClick();
        ProductDialogActivity again = next(shop);
        find(again.getWindow().getDecorView(), OneLineButton.class).get(1).performClick();
        assertEquals(AddToCollectionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productUsersListsWhoWantsIt() throws Exception {
        ShopActivity shop = openShop();
        tile(shop, product(shop, "Red Leather Boots")).performClick();
        ProductActivity page = next(shop);
        ListView list = page.getListView();
        ProductUsersView wantedBy = header(list, ProductUsersView.class);
        // Layout runs inside each poll, so the wanted-by header is laid out again until its text
        // contains Show All.
        waitFor("the wanted-by avatars", () -> {
            layout(page);
            return label(wantedBy).contains("Show All");
        });
        find(wantedBy, ColorTextButton.class).get(0).performClick();
        ProductUsersActivity users = next(page);
        waitForList(users);
        // The title must carry the user count, twelve here, and the rows must match the server's
        // users path.
        assertEquals("12 users", users.getTitle().toString());
        assertEquals(serverIds("products/1/users.json", "users"), ids(users.getRemoteList()));
        layout(users);
        find(users.getListView(), UserView.class).get(0).performClick();
        Intent profile = shadowOf(users).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(users.getRemoteList().get(0).getIdentifier(), profile.getStringExtra("com.sollabex.EXTRA_USER_IDENTIFIER"));
        // Only the one profile was started, so nothing is left in the queue after it was taken.
        assertNull(shadowOf(users).getNextStartedActivity());
        assertNotNull(profile);
    }
}
