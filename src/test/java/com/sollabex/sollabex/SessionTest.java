/*
 * Covers the signed-in flows through the UI: the OAuth sign-in screen, the feed and mentions,
 * profile settings with logout, the share chooser, and the top-bar menu with its swipe-back
 * gesture. Server state is arranged either through direct API calls, using tokens from the
 * password grant, or through signIn. The app is then driven by tapping views found by type or
 * label. Many checks read the next started intent from the shadow activity instead of launching
 * it, and they idle the main looper when the result is posted rather than immediate.
 */
package com.sollabex.sollabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sollabex.sollabex.activities.SearchActivity;
import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.actions.ShareActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.feed.FeedActivity;
import com.sollabex.sollabex.activities.feed.MentionsActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.activities.utility.OAuthActivity;
import com.sollabex.sollabex.activities.utility.SettingsActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.utility.Prefs;
import com.sollabex.sollabex.views.buttons.OneLineButton;
import com.sollabex.sollabex.views.feed.EventView;
import com.sollabex.sollabex.views.settings.SettingsSingleLineView;
import com.sollabex.sollabex.views.settings.SettingsTextView;
import com.sollabex.sollabex.views.share.ShareItemView;
import com.sollabex.sollabex.views.topbar.TopbarButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J11 sign-in, J12 feed and mentions, J13 settings, J14 share, J15 the top-bar menu. */
public class SessionTest extends AppTestCase {

    /**
     * Opens the shop, clicks any view whose class simple name is LoginRegisterView, and returns
     * the sign-in activity that the click started.
     */
    private static OAuthActivity signInScreen() {
        ShopActivity shop = openShop();
        for (View view : find(shop.getWindow().getDecorView(), View.class)) {
            if (view.getClass().getSimpleName().equals("LoginRegisterView")) {
                view.performClick();
            }
        }
        return next(shop);
    }

    /**
     * Fills the first two EditTexts as username and password, then presses the first Button; the
     * fields are identified purely by their position.
     */
    private static void submit(OAuthActivity screen, String username, String password) {
        find(screen.getWindow().getDecorView(), EditText.class).get(0).setText(username);
        find(screen.getWindow().getDecorView(), EditText.class).get(1).setText(password);
        find(screen.getWindow().getDecorView(), Button.class).get(0).performClick();
    }

    private static void tapTopbar(TopbarActivity activity, TopbarActivity.ItemType type) {
        for (TopbarButton button : find(activity.getWindow().getDecorView(), TopbarButton.class)) {
            if (button.getType() == type) {
                button.performClick();
            }
        }
    }

    private static void tapLabel(View root, String text) {
        for (OneLineButton button : find(root, OneLineButton.class)) {
            if (label(button).equals(text)) {
                button.performClick();
            }
        }
    }

    @Test
    public void signsInFromTheShopAndOpensTheFeed() throws Exception {
        // An empty password produces no alert, while a wrong password shows an error dialog and
        // leaves no shared session.
        OAuthActivity wrong = signInScreen();
        submit(wrong, "alice", "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        submit(wrong, "alice", "rabbit");
        waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(SharedSession.get());

        OAuthActivity screen = signInScreen();
        submit(screen, "alice", "wonderland");
        // A successful sign-in starts the feed as the root activity and sets the session for user
        // 1. It also stores the token and username in preferences and finishes the sign-in screen.
        waitFor("the feed", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent feed = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        assertTrue(feed.getBooleanExtra(TopbarActivity.EXTRA_IS_ROOT, false));
        assertEquals("1", SharedSession.get().getUserIdentifier());
        SharedPreferences prefs = screen.getSharedPreferences(Prefs.SOLLABEX_PREFERENCES, Context.MODE_PRIVATE);
        assertEquals(SharedSession.get().getAccessToken(), prefs.getString(Prefs.ACCESS_TOKEN, null));
        assertEquals("alice", prefs.getString(Prefs.USERNAME, null));
        assertTrue(screen.isFinishing());
    }

    /**
     * Gets an access token straight from the server's password grant, without the UI, so the test
     * can arrange server data as any user.
     */
    private static String token(String username, String password) throws Exception {
        return call("POST", "oauth/token.json", "grant_type=password&username=" + username + "&password=" + password).getJSONObject("response").getString("access_token");
    }

    @Test
    public void feedRefreshesBatchesWantsAndListsMentions() throws Exception {
        // Before judy signs in, she follows user 2 and wants product 7 through the API. Her feed
        // then holds only events enacted by bob, and product 7 has a known want.
        String judy = token("judy", "judy-pass");
        assertNotNull(call("POST", "users/10/following/users.json?access_token=" + judy, "users[]=2"));
        assertNotNull(call("POST", "users/10/wants/products.json?access_token=" + judy, "products[]=7"));
        Session session = signIn("judy", "judy-pass");
        FeedActivity feed = launch(FeedActivity.class);
        waitForList(feed);
        int shown = feed.getRemoteList().size();
        assertTrue(shown > 0);
        for (int i = 0; i < shown; i++) {
            assertEquals("bob", ((User) ((Event) feed.getRemoteList().get(i)).getEnactor()).getUsername());
        }
        layout(feed);
        assertTrue(find(feed.getListView(), EventView.class).size() > 0);
        // Product 7's wants state is never fetched by the test itself; the wait checks that
        // loading the feed resolves it to Yes through a batch.
        Product wanted = Product.cachedObject(Product.class, "7", session);
        waitFor("the batched wants", () -> Query.queryRelationshipWithoutFetching(wanted, Query.Relationship.Wants).getState() == Query.State.Yes);

        // Bob then follows judy, which adds one event. After a refresh the list grows by exactly
        // one, and its first event has judy as subject.
        assertNotNull(call("POST", "users/2/following/users.json?access_token=" + token("bob", "builder"), "users[]=10"));
        tapTopbar(feed, TopbarActivity.ItemType.Refresh);
        waitForList(feed);
        assertEquals(shown + 1, feed.getRemoteList().size());
        assertEquals("judy", ((User) ((Event) feed.getRemoteList().get(0)).getSubject()).getUsername());

        tapTopbar(feed, TopbarActivity.ItemType.Mentions);
        MentionsActivity mentions = next(feed);
        waitForList(mentions);
        // Mentions shows one event, matching judy's subject_events endpoint.
        assertEquals(1, mentions.getRemoteList().size());
        assertEquals(serverIds("users/10/subject_events.json", "events"), ids(mentions.getRemoteList()));
        layout(mentions);
        assertTrue(find(mentions.getListView(), EventView.class).size() > 0);
    }

    @Test
    public void settingsEditTheProfileAndLogOut() throws Exception {
        signIn("alice", "wonderland");
        UserActivity profile = launch(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, "1"));
        waitFor("the profile", () -> profile.getListView().getHeaderViewsCount() > 0);
        // Row 1 of the profile adapter holds the Settings button.
        tapLabel(profile.getListView().getAdapter().getView(1, null, profile.getListView()), "Settings");
        SettingsActivity settings = next(profile);
        layout(settings);
        // The second SettingsTextView holds the location, which is prefilled with New York.
        SettingsTextView location = find(settings.getWindow().getDecorView(), SettingsTextView.class).get(1);
        EditText field = find(location, EditText.class).get(0);
        assertEquals("New York", field.getText().toString());
        EditorInfo keyboard = new EditorInfo();
        field.onCreateInputConnection(keyboard);
        // The mask keeps only the input class and the multi-line flag. TYPE_CLASS_TEXT alone
        // passes, but TYPE_CLASS_TEXT combined with TYPE_TEXT_FLAG_MULTI_LINE would keep the extra
        // bit and fail, so the field must be single-line text.
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        field.setText("Boston");
        // The Go action saves the location. The test waits until the cached user 1 reads Boston,
        // then checks the server copy and the profile header text.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor("the saved location", () -> "Boston".equals(User.cachedObject(User.class, "1", SharedSession.get()).getLocation()));
        assertEquals("Boston", call("GET", "users/1.json", null).getJSONObject("response").getJSONObject("user").getString("location"));
        assertTrue(headerTexts(profile.getListView()).contains("Boston"));

        // Clicking the first single-line setting logs out: the session is cleared, the token
        // preference is removed, and the shop starts as root.
        find(settings.getWindow().getDecorView(), SettingsSingleLineView.class).get(0).performClick();
        assertNull(SharedSession.get());
        assertFalse(settings.getSharedPreferences(Prefs.SOLLABEX_PREFERENCES, Context.MODE_PRIVATE).contains(Prefs.ACCESS_TOKEN));
        Intent shop = shadowOf(settings).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getBooleanExtra(TopbarActivity.EXTRA_IS_ROOT, false));
        // The profile reports finishing only after the main looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void shareHandsSubjectAndTextToTheChosenApp() throws Exception {
        // Registers a component that answers ACTION_SEND for text/plain, so the share list has an
        // entry at position 0.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);

        ShareActivity share = launch(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(Intent.EXTRA_SUBJECT, "A subject").putExtra(Intent.EXTRA_TEXT, "https://example.org/x"));
        layout(share);
        ShareItemView item = find(share.getWindow().getDecorView(), ShareItemView.class).get(0);
        ListView list = find(share.getWindow().getDecorView(), ListView.class).get(0);
        // Clicking that entry sends an intent to the registered component carrying the original
        // subject and text, and the share screen finishes.
        list.performItemClick(item, 0, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("A subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.org/x", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    /**
     * Opens the menu only if it is not already showing, asserts that it is showing, and taps the
     * item with the given label. It then idles the main looper and returns the next started
     * intent, or null if none was started.
     */
    private static Intent menu(TopbarActivity from, String item) {
        if (!from.getTopbarActivityView().getTopbarView().isShowingMenu()) {
            tapTopbar(from, TopbarActivity.ItemType.Menu);
        }
        assertTrue(from.getTopbarActivityView().getTopbarView().isShowingMenu());
        tapLabel(from.getTopbarActivityView().getTopbarView(), item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void menuOpensEachSectionAndSwipesGoBack() throws Exception {
        ShopActivity signedOut = launch(ShopActivity.class);
        // Signed out, the menu key is not handled and no menu appears.
        assertFalse(signedOut.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(signedOut.getTopbarActivityView().getTopbarView().isShowingMenu());
        signIn("bob", "builder");
        // The feed starts with nav type 1. Choosing "You" opens user 2's profile with nav type 0
        // and finishes the feed.
        FeedActivity feed = launch(new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class).putExtra(TopbarActivity.EXTRA_MAIN_NAV_TYPE, 1));
        Intent you = menu(feed, "You");
        assertEquals(UserActivity.class.getName(), you.getComponent().getClassName());
        assertEquals("2", you.getStringExtra(TopbarActivity.EXTRA_USER_IDENTIFIER));
        assertEquals(0, you.getIntExtra(TopbarActivity.EXTRA_MAIN_NAV_TYPE, -1));
        assertTrue(feed.isFinishing());
        assertEquals(ShopActivity.class.getName(), menu(feed, "Shop").getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), menu(feed, "Search").getComponent().getClassName());
        // Choosing Feed while already on the feed starts nothing and closes the menu.
        assertNull(menu(feed, "Feed"));
        assertFalse(feed.getTopbarActivityView().getTopbarView().isShowingMenu());

        Activity user = launch(you);
        // The gesture goes down at (10, 300) and moves to (160, 305), which is 150 pixels right
        // and 5 down; this swipe must finish the profile activity.
        long now = SystemClock.uptimeMillis();
        ((TopbarActivity) user).onGestureStarted(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        ((TopbarActivity) user).onGesture(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 305, 0));
        assertTrue(user.isFinishing());
    }
}
