/*
 * Shows a remote list as a grid of product tiles laid out in columns. A tap on a tile opens the
 * product screen, and a long press opens the product dialog; both receive the product identifier.
 * The adapter's column count is derived from the list width when the adapter is created. It is
 * recomputed on every size change and applied asynchronously when it differs from the current
 * count.
 */
package com.sollabex.sollabex.activities.base;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import com.sollabex.sollabex.activities.actions.ProductDialogActivity;
import com.sollabex.sollabex.activities.models.ProductActivity;
import com.sollabex.sollabex.adapters.ColumnAdapter;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.utility.Dispatch;
import com.sollabex.sollabex.views.ProductGridRowView;
import com.sollabex.sollabex.views.ProductTileView;

public abstract class ColumnRemoteListActivity extends RemoteListActivity implements ProductGridRowView.Delegate {

    // PRODUCT GRID ROW VIEW DELEGATE

    @Override
    public void productTileViewClickedInRow(ProductGridRowView row, ProductTileView productTileView) {
        // Tiles with no product bound are ignored.
        if (productTileView.getProduct() != null) {
            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra(EXTRA_PRODUCT_IDENTIFIER, productTileView.getProduct().getIdentifier());
            startActivity(intent);
        }
    }

    @Override
    public void productTileViewLongClickedInRow(ProductGridRowView row, ProductTileView productTileView) {
        if (productTileView.getProduct() != null) {
            Intent intent = new Intent(this, ProductDialogActivity.class);
            intent.putExtra(EXTRA_PRODUCT_IDENTIFIER, productTileView.getProduct().getIdentifier());
            startActivity(intent);
        }
    }

    // REMOTE LIST ADAPTER

    @Override
    protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
        // Before layout, the list width is zero. onViewSizeChanged recomputes the column count
        // once a real width is reported.
        return new ColumnAdapter(remoteList, this, ColumnAdapter.columnCountForWidth(getListView().getWidth()));
    }

    @Override
    public void onViewSizeChanged(View view, int width, int height) {
        // The superclass call refreshes the footer state for the new size.
        super.onViewSizeChanged(view, width, height);

        Adapter adapter = getListView().getAdapter();
        // RemoteListActivity adds a footer view, so ListView wraps the adapter in a
        // HeaderViewListAdapter; it is unwrapped here to reach the ColumnAdapter.
        if (adapter != null && adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        if (adapter != null && adapter instanceof ColumnAdapter) {
            // The count uses the width passed to this callback, which is the new size.
            final int count = ColumnAdapter.columnCountForWidth(width);
            // The adapter is touched only when the column count actually changes.
            if (count != ((ColumnAdapter)adapter).getColumnCount()){
                final ColumnAdapter finalAdapter = (ColumnAdapter) adapter;
                // apply the new column count asynchronously
                Dispatch.async(new Dispatch.DispatchHandler() {
                    @Override
                    public void implementation() {
                        finalAdapter.setColumnCount(count);
                    }
                });
            }
        }
    }
}
