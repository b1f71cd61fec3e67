/*
 * Launches LaunchActivity against the stub API server and takes the screen the splash starts. If
 * that screen has a RemoteList, it waits until the list is neither loading a page nor refreshing.
 * It then lays the screen out, prints the screen's class, title, panel rows and list rows, and
 * draws the whole window into a PNG file.
 */
package com.sollabex.sollabex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sollabex.sollabex.activities.LaunchActivity;
import com.sollabex.sollabex.activities.base.RemoteListActivity;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.views.shop.GradientView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the stub API server, then LaunchActivity as the launcher starts it.
 * Prints the screen it reaches and what it shows, and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("Stub API server: " + base());
        LaunchActivity launch = launch(LaunchActivity.class);
        // peekNextStartedActivity leaves the intent in the queue, so next(launch) can still take
        // it afterwards.
        waitFor("the splash to advance", () -> shadowOf(launch).peekNextStartedActivity() != null);
        final Activity screen = next(launch);
        if (screen instanceof RemoteListActivity) {
            waitFor("the list", () -> {
                RemoteList list = ((RemoteListActivity) screen).getRemoteList();
                return list != null && !list.isLoadingNextPage() && !list.isRefreshing();
            });
        }
        Thread.sleep(500);
        layout(screen);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        // Only adapter items that are JSON objects are printed, as panel rows by their name;
        // optString gives an empty name where the field is missing.
        for (ListView listView : find(screen.getWindow().getDecorView(), ListView.class)) {
            ListAdapter adapter = listView.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof org.json.JSONObject) {
                    System.out.println("  panel: " + ((org.json.JSONObject) item).optString("name"));
                }
            }
        }
        if (screen instanceof RemoteListActivity) {
            RemoteList list = ((RemoteListActivity) screen).getRemoteList();
            // No null check is needed here, because the wait above only ends once this list is
            // non-null.
            for (int i = 0; i < list.size(); i++) {
                System.out.println("  row " + i + ": " + describe(list.get(i)));
            }
        }
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size from the layout above, under the w480dp-h800dp
        // configuration. Bitmap.createBitmap throws for a zero width or height. Native graphics
        // mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The start.screenshot system property can name a different output path.
        String file = System.getProperty("start.screenshot", "target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file);
        assertNotNull(screen);
    }

    /**
     * Products, collections and stores get a readable line; any other object falls back to its
     * type, its identifier and its toString.
     */
    private static String describe(APIObject object) {
        if (object instanceof Product) {
            Product product = (Product) object;
            return product.getPageTitle() + " (" + product.getFormattedPrice() + ", " + product.getStore().getName() + ")";
        }
        if (object instanceof Collection) {
            return ((Collection) object).getTitle();
        }
        if (object instanceof Store) {
            return ((Store) object).getName();
        }
        return object.getType() + " " + object.getIdentifier() + " " + object;
    }
}
