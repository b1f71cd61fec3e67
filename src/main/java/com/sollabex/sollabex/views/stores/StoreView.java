/*
 * A two-line row for a store in a list: setStore passes the store, its name and a product and
 * follower summary to the inherited update method. Tapping the row opens the store screen for the
 * stored store's identifier, so a non-null store must be set before any click.
 */
package com.sollabex.sollabex.views.stores;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.StoreActivity;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.views.TwoLineView;

public class StoreView extends TwoLineView {

    private Store store;

    public StoreView(Context context) {
        super(context);

        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store is read at click time, so a later setStore changes the destination
                // without replacing the listener.
                Store store = StoreView.this.getStore();

                Intent intent = new Intent(getContext(), StoreActivity.class);
                // A null store throws here, because getIdentifier is called on it without a check.
                intent.putExtra(TopbarActivity.EXTRA_STORE_IDENTIFIER, store.getIdentifier());
                getContext().startActivity(intent);
            }
        });
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;

        // A null store leaves the row showing whatever it last displayed.
        if (store != null) {
            int followers = store.getFollowerCount();
            int products = store.getProductCount();

            // The plural "s" is dropped only for a count of exactly 1, so 1 product and 0
            // followers gives "1 product, 0 followers".
            String detail = String.format(
                    "%d product%s, %d follower%s",
                    products,
                    (products == 1 ? "" : "s"),
                    followers,
                    (followers == 1 ? "" : "s"));

            update(store, store.getName(), detail);
        }
    }
}
