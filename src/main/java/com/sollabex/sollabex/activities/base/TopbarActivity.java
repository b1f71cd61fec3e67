/*
 * An abstract activity that puts a top bar above the screen's primary view and handles its
 * main-section menu, share action and horizontal swipes. onInitialize builds TopbarActivityView
 * from overridable hooks (bar item types, triangle, color), the signed-in state and the section
 * the intent names, and makes it the content view. The menu opens and closes through swapViews
 * from the Menu key or the bar, the back key closes it first, and it is closed again on resume.
 * Choosing another section broadcasts LOGOUT_ACTION and starts that section as a root screen. The
 * gesture callbacks share start position, time and a recognizing flag to detect one quick swipe
 * per gesture.
 */
package com.sollabex.sollabex.activities.base;

import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.sollabex.sollabex.R;
import com.sollabex.sollabex.activities.SearchActivity;
import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.actions.ShareActivity;
import com.sollabex.sollabex.activities.feed.FeedActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.views.topbar.TopbarActivityView;
import com.sollabex.sollabex.views.topbar.TopbarView;

public abstract class TopbarActivity extends LogoutBroadcastActivity implements
GestureOverlayView.OnGestureListener, TopbarView.Listener {
    /**
     * A swipe counts only if it crosses GESTURE_DISTANCE pixels horizontally within GESTURE_TIME
     * ms and drifts at most GESTURE_DEVIATION pixels vertically.
     */
    private final int GESTURE_TIME = 100; //ms
    private final int GESTURE_DISTANCE = 100; //pix
    private final int GESTURE_DEVIATION = 30; //pix  
    /**
     * Menu positions of the four main sections, also stored under EXTRA_MAIN_NAV_TYPE on the
     * section screens.
     */
    public static final int MAIN_NAV_TYPE_YOU = 0;
    public static final int MAIN_NAV_TYPE_FEED = 1;
    public static final int MAIN_NAV_TYPE_SHOP = 2;
    public static final int MAIN_NAV_TYPE_SEARCH = 3;
    public static final String EXTRA_USER_IDENTIFIER = "com.sollabex.EXTRA_USER_IDENTIFIER";
    public static final String EXTRA_COLLECTION_IDENTIFIER = "com.sollabex.EXTRA_COLLECTION_IDENTIFIER";
    public static final String EXTRA_PRODUCT_IDENTIFIER = "com.sollabex.EXTRA_PRODUCT_IDENTIFIER";
    public static final String EXTRA_STORE_IDENTIFIER = "com.sollabex.EXTRA_STORE_IDENTIFIER";
    public static final String EXTRA_SEARCH_TERM = "com.sollabex.EXTRA_SEARCH_TERM";
    public static final String EXTRA_MAIN_NAV_TYPE = "com.sollabex.EXTRA_MAIN_NAV_TYPE";
    public static final String EXTRA_IS_ROOT = "com.sollabex.EXTRA_IS_ROOT";
    public static final String EXTRA_SELECTED_TAB = "com.sollabex.EXTRA_SELECTED_TAB";


    private TopbarActivityView topbarActivityView;
    private boolean recognizing;
    private long startTime;
    private float startX;
    private float startY;

    public enum ItemType { 
        Menu, Share, Mentions, StoreExplorer, Check, Edit, Locations, Info, Refresh
    }

    @Override
    protected void onInitialize(Bundle extras) {
        super.onInitialize(extras);
        // requestWindowFeature has to run before setContentView, which comes at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // The nav type defaults to -1 when the intent names no section.
        topbarActivityView = new TopbarActivityView(this, this, getTopbarItemTypes(), getTitle(),
                includeTriangle(), SharedSession.get() != null,getIntent().getIntExtra(EXTRA_MAIN_NAV_TYPE,-1));
        topbarActivityView.addOnGestureListener(this);
        topbarActivityView.getTopbarView().setBackgroundColor(topbarColor());
        setContentView(topbarActivityView);
    }

    @Override
    protected void onResume() {
        // Returning to the screen always shows the content, not a menu left open before it was
        // left.
        if (topbarActivityView.topbarView.isShowingMenu()) {
            topbarActivityView.topbarView.setShowingMenu(false);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and only leaves the screen when none is shown.
        if (topbarActivityView.topbarView.isShowingMenu()) {
            topbarActivityView.topbarView.swapViews();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // topbarActivityView is null until onInitialize has built it, so earlier calls set only
        // the window title.
        if (topbarActivityView != null) {
            topbarActivityView.topbarView.setTitle(title);
        }
    }

    public TopbarActivityView getTopbarActivityView() {
        return topbarActivityView;
    }

    public View getPrimaryView() {
        return topbarActivityView.getPrimaryView();
    }

    public void setPrimaryView(View primaryView) {
        topbarActivityView.setPrimaryView(primaryView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Signed out, the top bar has no Menu button, so the key opens no menu either.
        if (keyCode == KeyEvent.KEYCODE_MENU && SharedSession.get() != null) {
            topbarActivityView.getTopbarView().swapViews();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //configure yourself!
    protected ItemType[] getTopbarItemTypes(){
        // By default the bar shows only the Menu item; subclasses return more types to add
        // buttons.
        return new ItemType[] {ItemType.Menu};
    }

    protected boolean includeTriangle(){
        return false;
    }

    protected int topbarColor() {
        return Color.BLACK;
    }

    @Override
    public void performActionForTitleClick() {

    }

    @Override
    public void performActionForTopbarItemType(ItemType type){
        // Only Share is handled here; other item types do nothing unless a subclass overrides
        // this.
        if(type == ItemType.Share){
            performShare();
        }
    }

    @Override
    public void performActionForMenuClick(int position) {
        // Choosing the section this screen already shows only closes the menu; the -1 default
        // never matches a position.
        if (position == getIntent().getIntExtra(EXTRA_MAIN_NAV_TYPE, -1)) {
           topbarActivityView.getTopbarView().swapViews();
            return;
        }
        Intent intent = null;
        switch(position) {
        case TopbarActivity.MAIN_NAV_TYPE_FEED:
            intent = new Intent(this, FeedActivity.class);
            break;
        case TopbarActivity.MAIN_NAV_TYPE_SHOP:
            intent = new Intent(this, ShopActivity.class);
            break;
        case TopbarActivity.MAIN_NAV_TYPE_SEARCH:
            intent = new Intent(this, SearchActivity.class);
            break;
        case TopbarActivity.MAIN_NAV_TYPE_YOU:
            intent = new Intent(this, UserActivity.class);
            // The You section opens the signed-in user's own profile, so it reads the identifier
            // from the current session.
            intent.putExtra(EXTRA_USER_IDENTIFIER, SharedSession.get().getUserIdentifier());
            break;
        }
        if (intent != null) {
            sendNewPrimaryIntent(intent, position);
        }
    }

    private void sendNewPrimaryIntent(Intent intent, int position) {
        // Broadcasts com.sollabex.LOGOUT_ACTION before starting the chosen section. The new screen
        // is marked as root and records its section.
        Intent logoutIntent = new Intent();
        logoutIntent.setAction(LOGOUT_ACTION);
        sendBroadcast(logoutIntent);
        intent.putExtra(TopbarActivity.EXTRA_IS_ROOT, true);
        intent.putExtra(TopbarActivity.EXTRA_MAIN_NAV_TYPE, position);
        startActivity(intent);
        // Android applies the transition only if overridePendingTransition is called after
        // startActivity.
        overridePendingTransition(R.anim.slide_from_right, R.anim.scale_out_navigation);
    }

    private void performShare(){
        Intent intent = new Intent(this, ShareActivity.class);
        // The subject and text come from the two hooks below, which default to empty strings.
        intent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
        intent.putExtra(Intent.EXTRA_TEXT, getShareBody());
        startActivity(intent);
    }

    protected String getShareTitle(){
        return "";
    }

    protected String getShareBody(){
        return "";
    }

    @Override
    public void onGestureStarted(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
        this.startX = motionEvent.getX();
        this.startY = motionEvent.getY();
        this.startTime = System.currentTimeMillis();
        this.recognizing = true;
    }

    @Override
    public void onGesture(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
        // After a swipe fires or the gesture fails, the rest of the gesture is ignored until the
        // next onGestureStarted.
        if (!this.recognizing) {
            return ;
        }
        float deltaY = motionEvent.getY() - this.startY;
        // Time is checked first. At 80 ms with dx = -120 and dy = 10, swipeLeftAction runs; at 120
        // ms, or with dy = 40, recognition stops whatever the distance.
        if (System.currentTimeMillis() - this.startTime > GESTURE_TIME ||
                Math.abs(deltaY) > GESTURE_DEVIATION) {
            this.recognizing = false;
            return ;
        }
        float deltaX = motionEvent.getX() - this.startX;
        if (Math.abs(deltaX) > GESTURE_DISTANCE) {
            if (deltaX < 0) {
                swipeLeftAction();
            }
            else {
                swipeRightAction();
            }
            this.recognizing = false;
        }
    }

    @Override
    public void onGestureEnded(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
        this.recognizing = false;
    }

    @Override
    public void onGestureCancelled(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
        this.recognizing = false;
    }

    protected void swipeLeftAction(){

    }

    protected void swipeRightAction(){
        // By default a right swipe acts as the back key, so it closes an open menu first.
        onBackPressed();
    }


}
