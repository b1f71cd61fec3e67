/*
 * Drives the app from its splash screen against the test server and checks where a launch lands.
 * Signed out, it reaches the shop, which lists the trending products in server order; signed in,
 * it reaches the feed. A third test follows product tile images into the in-memory and disk bitmap
 * caches. The launchToShop helper waits on each asynchronous step in order: first the splash
 * starting its next activity, then the shop list finishing its first load.
 */
package com.sollabex.sollabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sollabex.sollabex.activities.LaunchActivity;
import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.feed.FeedActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.images.BitmapCache;
import com.sollabex.sollabex.images.BitmapDiskCache;
import com.sollabex.sollabex.views.ProductTileView;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/** J1 launch and J20 images. */
public class LaunchTest extends AppTestCase {

    /**
     * The order matters because next can only take the shop once the splash has queued it. The
     * list is read only when it holds rows and is no longer refreshing, so callers always get a
     * complete first page.
     */
    static ShopActivity launchToShop() {
        LaunchActivity launch = launch(LaunchActivity.class);
        waitFor("the splash to advance", () -> shadowOf(launch).peekNextStartedActivity() != null);
        ShopActivity shop = next(launch);
        waitFor("the shop list", () -> shop.getRemoteList().size() > 0 && !shop.getRemoteList().isRefreshing());
        return shop;
    }

    @Test
    public void signedOutLaunchShowsTheTrendingShop() throws Exception {
        ShopActivity shop = launchToShop();
        JSONArray listed = call("GET", "shop.json?sort_by=trending_score", null).getJSONObject("response").getJSONArray("products");
        RemoteList list = shop.getRemoteList();
        assertEquals(listed.length(), list.size());
        for (int i = 0; i < listed.length(); i++) {
            // Server ids are JSON integers while list identifiers are strings, so each id is
            // converted before the lists are compared position by position.
            assertEquals(String.valueOf(listed.getJSONObject(i).getInt("id")), list.get(i).getIdentifier());
        }
        layout(shop);
        assertTrue(find(shop.getListView(), ProductTileView.class).size() > 0);
    }

    @Test
    public void signedInLaunchGoesToTheFeed() throws Exception {
        signIn("alice", "wonderland");
        SharedSession.setSession(null);  // BaseActivity restores it from the stored preferences
        LaunchActivity launch = launch(LaunchActivity.class);
        // The session is checked straight after launch, before the splash advances to the next
        // activity.
        assertNotNull(SharedSession.get());
        waitFor("the splash to advance", () -> shadowOf(launch).peekNextStartedActivity() != null);
        FeedActivity feed = next(launch);
        waitFor("the feed", () -> feed.getRemoteList().size() > 0);
    }

    @Test
    public void productTilesLoadTheirImagesIntoBothCaches() throws Exception {
        ShopActivity shop = launchToShop();
        layout(shop);
        ProductTileView tile = find(shop.getListView(), ProductTileView.class).get(0);
        Product product = tile.getProduct();
        // The image arrives asynchronously. Once it is shown, its pixel size must equal the
        // product's declared image dimensions, and its small image URL must have an entry in the
        // memory cache.
        waitFor("the tile's image", () -> bitmap(tile) != null);
        assertEquals(product.getImageWidth(), bitmap(tile).getWidth());
        assertEquals(product.getImageHeight(), bitmap(tile).getHeight());
        assertNotNull(BitmapCache.getBitmapForURL(product.getSmallImageURL()));
        // Every tile on screen, not only the first, must end up with a disk cache snapshot keyed
        // by its small image URL, and each tile is waited on separately.
        for (ProductTileView shown : find(shop.getListView(), ProductTileView.class)) {
            waitFor("the disk cache", () -> BitmapDiskCache.get().getSnapshot(shown.getProduct().getSmallImageURL()) != null);
        }
    }

    /**
     * Returns the bitmap of the first ImageView in the tile whose drawable is a BitmapDrawable
     * holding a non-null bitmap. It returns null until such an image is set, which lets waitFor
     * poll on it.
     */
    private static Bitmap bitmap(ProductTileView tile) {
        List<ImageView> images = find(tile, ImageView.class);
        for (ImageView image : images) {
            Drawable drawable = image.getDrawable();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return null;
    }
}
