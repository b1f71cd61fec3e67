/*
 * Lays out a store's followers button and follow button side by side in one row. setStore hands
 * the same store to both buttons, and a tap on the followers button opens the store's followers
 * screen using the stored identifier, so setStore must be called with a non-null store before any
 * click.
 */
package com.sollabex.sollabex.views.stores;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.StoreFollowersActivity;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.buttons.FollowButton;
import com.sollabex.sollabex.views.buttons.StoreFollowersButton;

public class StoreButtonsView extends ViewGroup implements View.OnClickListener {

    private FollowButton follow;
    private StoreFollowersButton followers;
    private Store store;

    public StoreButtonsView(Context context) {
        super(context);

        followers = new StoreFollowersButton(context);
        // Only the followers button routes its clicks here; the follow button is not given this
        // listener.
        followers.setOnClickListener(this);
        addView(followers);

        follow = new FollowButton(context);
        addView(follow);
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
        follow.setQueryable(store);
        followers.setStore(store);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The children are measured without limits so their natural sizes drive both the row
        // height and the button width cap.
        measureChildren(unspecified, unspecified);
        int height = 0;
        for (View view : new View[] { followers, follow }) {
            height = Math.max(height, view != null ? view.getMeasuredHeight() : 0);
        }
        // The row is as tall as the taller button plus two paddings, and it takes the parent's
        // full width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + Geometry.padding() * 2);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = Geometry.padding();
        int width = getWidth();
        int height = getHeight();
        // Each button gets a third of the width left after four paddings, capped at twice the
        // followers button's natural width; with width 1080, padding 16 and a 120-pixel natural
        // width, min(338, 240) gives 240.
        int buttonWidth = Math.min((width - padding * 4) / 3, 2 * followers.getMeasuredWidth());

        // Buttons run from the top edge down to one padding above the bottom, so both share the
        // taller child's height plus one padding.
        followers.layout(padding, 0, padding + buttonWidth, height - padding);
        // The follow button starts one padding after the followers button; with the numbers above
        // it spans 272 to 512, leaving the rest of the row empty.
        follow.layout(padding * 2 + buttonWidth, 0, padding * 2 + buttonWidth * 2, height - padding);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), StoreFollowersActivity.class);

        // A null store here throws, so this relies on setStore having been called.
        intent.putExtra(TopbarActivity.EXTRA_STORE_IDENTIFIER, store.getIdentifier());

        getContext().startActivity(intent);
    }
}
