/*
 * Checks collecting, collection pages, collection editing and comments against the stub server's
 * fixtures, signing in as alice, bob or carol where a test needs it. The helpers move through the
 * app as a user would: productPage taps a product's tile in the shop, collect presses Collect on a
 * product page, and collectionPage opens a collection from the product's Collections tab. Most
 * checks compare the identifiers the app lists with what serverIds reads straight from the server.
 * Each action screen is waited on until it finishes before anything is read.
 */
package com.sollabex.sollabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.actions.AddToCollectionActivity;
import com.sollabex.sollabex.activities.actions.EditCollectionActivity;
import com.sollabex.sollabex.activities.actions.WriteCommentActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.CollectionActivity;
import com.sollabex.sollabex.activities.models.ProductActivity;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.views.FooterView;
import com.sollabex.sollabex.views.buttons.OneLineButton;
import com.sollabex.sollabex.views.collections.CollectionView;
import com.sollabex.sollabex.views.collections.MarkAsOwnedView;
import com.sollabex.sollabex.views.collections.TwoLineCollectionView;
import com.sollabex.sollabex.views.topbar.TopbarButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7 add to a collection, J8 collection page, J9 edit a collection, J10 write a comment. */
public class CollectionsTest extends AppTestCase {

    private static ProductActivity productPage(String title) {
        ShopActivity shop = openShop();
        // The tile is built for the product found in the shop's list, so its click travels through
        // the shop the way a grid tap does.
        tile(shop, product(shop, title)).performClick();
        ProductActivity page = next(shop);
        waitForList(page);
        return page;
    }

    private static AddToCollectionActivity collect(ProductActivity page) {
        // The buttons are searched for in the row at adapter position 5; only those whose text is
        // Collect are pressed.
        for (OneLineButton button : find(page.getListView().getAdapter().getView(5, null, page.getListView()), OneLineButton.class)) {
            if (label(button).equals("Collect")) {
                button.performClick();
            }
        }
        AddToCollectionActivity add = next(page);
        waitForList(add);
        // Laying the screen out gives the list real child rows for find to reach.
        layout(add);
        return add;
    }

    /** The collection page for the collection titled so, reached from the product's Collections tab. */
    private static CollectionActivity collectionPage(ProductActivity page, String title) {
        clickTab(page, 1);
        ListView list = page.getListView();
        // Only rows between the headers and the footers are read, and each of them is expected to
        // be a CollectionView.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            CollectionView view = (CollectionView) list.getAdapter().getView(i, null, list);
            if (view.getCollection().getTitle().equals(title)) {
                view.performClick();
                CollectionActivity collection = next(page);
                waitForList(collection);
                return collection;
            }
        }
        throw new AssertionError(title + " not shown");
    }

    private static List<TopbarActivity.ItemType> topbarItems(TopbarActivity activity) {
        List<TopbarActivity.ItemType> types = new ArrayList<>();
        for (TopbarButton button : find(activity.getWindow().getDecorView(), TopbarButton.class)) {
            types.add(button.getType());
        }
        return types;
    }

    @Test
    public void addsToACollectionCreatesOneAndMarksOwned() throws Exception {
        // The session is kept to look up product 10 in the cache and to build the server's owns
        // path.
        Session session = signIn("alice", "wonderland");
        ProductActivity page = productPage("Paper Floor Lamp");
        AddToCollectionActivity add = collect(page);
        // The add screen must list the same collections, in the same order, as user 1 has on the
        // server.
        assertEquals(serverIds("users/1/collections.json", "collections"), ids(add.getRemoteList()));
        for (TwoLineCollectionView row : find(add.getListView(), TwoLineCollectionView.class)) {
            if (row.getCollection().getTitle().equals("Walking Shoes")) {
                row.performClick();
            }
        }
        waitFor("the add", add::isFinishing);
        // Tapping the Walking Shoes row adds product 10, the Paper Floor Lamp, to collection 1.
        assertTrue(serverIds("collections/1/products.json", "products").contains("10"));

        AddToCollectionActivity create = collect(page);
        EditText title = find(create.getListView(), EditText.class).get(0);
        title.setText("Bright Ideas");
        // The Go action on the title field creates the collection. The test expects it first in
        // the user's list, with product 10 as its first product.
        title.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor("the new collection", create::isFinishing);
        JSONArray mine = call("GET", "users/1/collections.json", null).getJSONObject("response").getJSONArray("collections");
        assertEquals("Bright Ideas", mine.getJSONObject(0).getString("title"));
        assertEquals(serverIds("collections/" + mine.getJSONObject(0).getInt("id") + "/products.json", "products").get(0), "10");

        AddToCollectionActivity own = collect(page);
        Product product = Product.cachedObject(Product.class, "10", session);
        // The Mark as Owned tap happens only once the owns query has left the Unknown state.
        waitFor("the owns state", () -> Query.queryRelationshipWithoutFetching(product, Query.Relationship.Owns).getState() != Query.State.Unknown);
        find(own.getListView(), MarkAsOwnedView.class).get(0).performClick();
        waitFor("the own", own::isFinishing);
        // Polled because the server may record the own after the screen finishes; call gives null
        // until that path answers with a status below 400.
        waitFor("the server's own", () -> call("GET", "users/" + session.getUserIdentifier() + "/owns/products/10.json", null) != null);
    }

    @Test
    public void collectionPageShowsTabsAndEditOnlyForItsMakers() throws Exception {
        // No one is signed in here, because setup cleared the session.
        CollectionActivity signedOut = collectionPage(productPage("Canvas Sneakers"), "Walking Shoes");
        assertTrue(headerTexts(signedOut.getListView()).contains("Walking Shoes"));
        assertEquals(serverIds("collections/1/products.json", "products"), ids(signedOut.getRemoteList()));
        clickTab(signedOut, 1);
        // Tab 1 of a collection page lists its comments.
        assertEquals(serverIds("collections/1/comments.json", "comments"), ids(signedOut.getRemoteList()));
        assertFalse(topbarItems(signedOut).contains(TopbarActivity.ItemType.Edit));

        // carol gets no Edit button on Walking Shoes, while bob, signed in next, does.
        signIn("carol", "singer");
        assertFalse(topbarItems(collectionPage(productPage("Canvas Sneakers"), "Walking Shoes")).contains(TopbarActivity.ItemType.Edit));
        signIn("bob", "builder");
        CollectionActivity contributor = collectionPage(productPage("Canvas Sneakers"), "Walking Shoes");
        assertTrue(topbarItems(contributor).contains(TopbarActivity.ItemType.Edit));
        contributor.performActionForTopbarItemType(TopbarActivity.ItemType.Share);
        // The string key is the value of Intent.EXTRA_SUBJECT.
        assertTrue(shadowOf(contributor).getNextStartedActivity().getStringExtra("android.intent.extra.SUBJECT").contains("Walking Shoes"));
    }

    @Test
    public void editingRemovesTheTappedProducts() throws Exception {
        signIn("alice", "wonderland");
        CollectionActivity collection = collectionPage(productPage("Brass Desk Lamp"), "Lamps I Like");
        collection.performActionForTopbarItemType(TopbarActivity.ItemType.Edit);
        EditCollectionActivity edit = next(collection);
        waitForList(edit);
        for (int i = 0; i < edit.getRemoteList().size(); i++) {
            Product product = (Product) edit.getRemoteList().get(i);
            // Every product except the Paper Floor Lamp is tapped; the dialog's count of 2 and the
            // one product left afterwards mean that collection 2 held three products.
            if (!product.getPageTitle().equals("Paper Floor Lamp")) {
                tile(edit, product).performClick();
            }
        }
        edit.performActionForTopbarItemType(TopbarActivity.ItemType.Check);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove 2 products?", shadowOf(confirm).getMessage().toString());
        // Confirming removes the tapped products; afterwards both the app's list and the server
        // hold only product 10.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the removal", edit::isFinishing);
        assertEquals(1, edit.getRemoteList().size());
        assertEquals(java.util.Collections.singletonList("10"), serverIds("collections/2/products.json", "products"));
    }

    private static WriteCommentActivity writeComment(CollectionActivity page) {
        clickTab(page, 1);
        return writeFrom(page);
    }

    private static WriteCommentActivity writeFrom(TopbarActivity page) {
        layout(page);
        // The view is matched by its simple class name, and every match is clicked.
        for (android.view.View view : find(page.getWindow().getDecorView(), android.view.View.class)) {
            if (view.getClass().getSimpleName().equals("WriteCommentView")) {
                view.performClick();
            }
        }
        return next(page);
    }

    @Test
    public void commentsPostOnProductsAndCollections() throws Exception {
        signIn("carol", "singer");
        ProductActivity page = productPage("Red Leather Boots");
        // Tab 2 of a product page lists its comments.
        clickTab(page, 2);
        int before = page.getRemoteList().size();
        WriteCommentActivity write = writeFrom(page);
        // With no text, Check neither finishes the screen nor posts anything, as the server's
        // unchanged count shows.
        write.performActionForTopbarItemType(TopbarActivity.ItemType.Check);
        assertFalse(write.isFinishing());
        assertEquals(before, serverIds("products/1/comments.json", "comments").size());
        EditText text = find(write.getWindow().getDecorView(), EditText.class).get(0);
        text.setText("Keeps good time.");
        // Back with unsaved text asks whether to discard it; the dialog is left open, and Check
        // still posts afterwards.
        write.onBackPressed();
        assertEquals("Discard comment?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        write.performActionForTopbarItemType(TopbarActivity.ItemType.Check);
        write.performActionForTopbarItemType(TopbarActivity.ItemType.Check);  // again, while the post is in flight
        waitFor("the product comment", write::isFinishing);
        assertEquals(serverIds("products/1/comments.json", "comments"), ids(page.getRemoteList()));
        // Exactly one comment is added even though Check was pressed twice.
        assertEquals(before + 1, page.getRemoteList().size());

        CollectionActivity collection = collectionPage(productPage("Steel Diver Watch"), "Good Watches");
        WriteCommentActivity onCollection = writeComment(collection);
        find(onCollection.getWindow().getDecorView(), EditText.class).get(0).setText("Both are lovely.");
        onCollection.performActionForTopbarItemType(TopbarActivity.ItemType.Check);
        waitFor("the collection comment", onCollection::isFinishing);
        assertEquals(serverIds("collections/3/comments.json", "comments"), ids(collection.getRemoteList()));
        ListView list = collection.getListView();
        // After the comment, the last row of the collection list is a footer in PADDING mode.
        assertEquals(FooterView.Mode.PADDING, ((FooterView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getMode());
    }

    @Test
    public void pagesWithoutTheirProductOrCreatorStillShareAndTakeComments() throws Exception {
        Session session = signIn("carol", "singer");
        // The page is opened directly from product id 2, without going through the shop.
        ProductActivity page = launch(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, "2"));
        page.performActionForTopbarItemType(TopbarActivity.ItemType.Share);
        // The shared text ends with the product's path, /item/2.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("/item/2"));
        clickTab(page, 2);
        // The comment screen receives the product's id as its IDENTIFIER extra.
        assertEquals("2", writeFrom(page).getIntent().getStringExtra(WriteCommentActivity.IDENTIFIER));

        JSONObject walkingShoes = call("GET", "users/1/collections.json", null).getJSONObject("response").getJSONArray("collections").getJSONObject(0);
        // The creator's username is removed before the Collection is built from this JSON under
        // the session. The page is then opened by that collection's identifier.
        walkingShoes.getJSONObject("creator").remove("username");
        Collection held = APIObject.objectForJSONObject(Collection.class, walkingShoes, session);
        CollectionActivity collection = launch(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class).putExtra(TopbarActivity.EXTRA_COLLECTION_IDENTIFIER, held.getIdentifier()));
        collection.performActionForTopbarItemType(TopbarActivity.ItemType.Share);
        // Share still works, and its subject holds the collection's title.
        assertTrue(shadowOf(collection).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT).contains(held.getTitle()));
    }
}
