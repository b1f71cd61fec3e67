/*
 * A two-state top bar that holds a primary bar and a menu bar in the space of one bar and slides
 * between them. Both children are built in the constructor and take this view as their click
 * listener, so their clicks arrive in onClick. onMeasure sizes the whole bar from the primary view
 * alone, and onLayout reads showingMenu to put the active child on screen and the other one bar
 * height away from it. onClick either swaps the two bars, starts an activity itself, or hands the
 * action to the Listener.
 */
package com.sollabex.sollabex.views.topbar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.sollabex.sollabex.activities.StoreExplorerActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.feed.MentionsActivity;
import com.sollabex.sollabex.utility.SmoothInterpolator;

public class TopbarView extends ViewGroup implements View.OnClickListener
{
    /**
     * Receives every button type that onClick does not handle itself, plus title and menu-entry
     * clicks; it is used without a null check, so it must be non-null.
     */
    private Listener listener;
    private TopbarPrimaryView primaryView;
    private TopbarMenuView menuView;
    private boolean showingMenu = false;

    public interface Listener
    {
        public void performActionForTopbarItemType(TopbarActivity.ItemType type);
        public void performActionForTitleClick();
        public void performActionForMenuClick(int index);
    }

    public TopbarView(Context context, Listener listener, TopbarActivity.ItemType[] items, CharSequence title, boolean needsExpandable, boolean isLoggedIn, int menuSelection)
    {
        super(context);
        
        this.listener = listener;
        
        // Passing this as the click listener is what routes the primary bar's buttons and title
        // target back to onClick.
        this.primaryView = new TopbarPrimaryView(context, title, items, this, needsExpandable, isLoggedIn);
        this.addView(this.primaryView);
        
        this.menuView = new TopbarMenuView(context, this, menuSelection);
        this.addView(this.menuView);
    }

    public TopbarPrimaryView getPrimaryView()
    {
        return this.primaryView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The bar's height comes from the primary view only; the menu's own measured height is
        // ignored, because onLayout forces it to the same height.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.primaryView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = this.getWidth();
        int height = this.getHeight();

        // Example with a height of 48: when the menu is showing, the menu fills 0..48 and the
        // primary bar is pushed to 48..96; otherwise the primary bar fills 0..48 and the menu sits
        // at -48..0, above the visible area.
        if (this.showingMenu)
        {
            this.primaryView.layout(0, height, width, (height * 2));
            this.menuView.layout(0, 0, width, height);
        }
        else
        {
            this.primaryView.layout(0, 0, width, height);
            this.menuView.layout(0, (-1 * height), width, 0);
        }
    }

    public void setTitle(CharSequence title)
    {
        this.primaryView.setTitle(title);
    }

    public void swapViews()
    {
        // The flag flips first so the layout request moves both children to their new slots. The
        // translation then offsets each child back to where it was before. Opening the menu with a
        // height of 48 gives -48: the menu, now at top 0, is drawn at -48, and the primary bar,
        // now at 48, is drawn at 0.
        this.setShowingMenu(!this.showingMenu);

        // Both views start shifted back by one bar height and slide into their new positions
        int translation = (this.showingMenu ? -1 : 1) * this.getHeight();

        // From API 14, property animations move the views back to zero translation. Older versions
        // fall back to a view animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            this.primaryView.setTranslationY(translation);
            this.menuView.setTranslationY(translation);

            SmoothInterpolator interpolator = new SmoothInterpolator();

            this.primaryView.animate().setInterpolator(interpolator);
            this.menuView.animate().setInterpolator(interpolator);

            // These calls set only the target translation; the animator's default duration
            // applies.
            this.primaryView.animate().translationY(0);
            this.menuView.animate().translationY(0);
        }
        else
        {
            // The animation runs from the translation to 0 in absolute pixels and lasts 250 ms.
            // One animation object is started on both views.
            TranslateAnimation animation = new TranslateAnimation(0, 0, translation, 0);

            animation.setDuration(250);
            this.primaryView.startAnimation(animation);
            this.menuView.startAnimation(animation);
        }
    }

    public boolean isShowingMenu()
    {
        return this.showingMenu;
    }

    /**
     * Changes the state without any animation: requestLayout makes the next onLayout place the
     * children at their positions for the new state.
     */
    public void setShowingMenu(boolean showingMenu)
    {
        this.showingMenu = showingMenu;
        this.requestLayout();
    }

    public void onClick(View v)
    {
        // Buttons are told apart by their item type; every other view is matched by identity
        // against the children's getters.
        if (v instanceof TopbarButton)
        {
            TopbarActivity.ItemType type = ((TopbarButton) v).getType();

            switch (type)
            {
                // Menu, Mentions and StoreExplorer are handled here, so the Listener never
                // receives these three types.
                case Menu:
                    this.swapViews();
                    break;

                case Mentions:
                    Intent intent = new Intent(this.getContext(), MentionsActivity.class);

                    this.getContext().startActivity(intent);
                    break;

                case StoreExplorer:
                    intent = new Intent(this.getContext(), StoreExplorerActivity.class);

                    this.getContext().startActivity(intent);
                    break;

                default:
                    this.listener.performActionForTopbarItemType(type);
                    break;
            }
        }
        else if (v == this.primaryView.getTopbarClickTargetView())
        {
            // The primary view's click target reports title clicks. The menu's exit entry swaps
            // the bars back, and its four navigation entries forward their index constants to the
            // Listener.
            this.listener.performActionForTitleClick();
        }
        else if (v == this.menuView.getExit())
            this.swapViews();
        else if (v == this.menuView.getYou())
            this.listener.performActionForMenuClick(TopbarActivity.MAIN_NAV_TYPE_YOU);
        else if (v == this.menuView.getFeed())
            this.listener.performActionForMenuClick(TopbarActivity.MAIN_NAV_TYPE_FEED);
        else if (v == this.menuView.getShop())
            this.listener.performActionForMenuClick(TopbarActivity.MAIN_NAV_TYPE_SHOP);
        else if (v == this.menuView.getSearch())
            this.listener.performActionForMenuClick(TopbarActivity.MAIN_NAV_TYPE_SEARCH);
    }
}
