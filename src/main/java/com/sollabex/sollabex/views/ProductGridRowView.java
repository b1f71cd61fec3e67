/*
 * Lays out one row of product tiles side by side in equal-width columns. setProducts reuses, trims
 * or adds ProductTileView children so their count matches the array, then gives each tile its
 * product. The row is the delegate of every tile and passes clicks and long clicks on to its own
 * delegate, adding itself to the call. setProducts has to be called with a non-empty array before
 * measuring, because measuring and layout divide by the product count.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.models.Product;

import java.util.ArrayList;

public class ProductGridRowView extends ViewGroup implements ProductTileView.Delegate {
    private Product[] products;
    private ArrayList<ProductTileView> tileViews = new ArrayList<ProductTileView>();
    private Delegate delegate;

    public ProductGridRowView(Context context) {
        super(context);
    }

    public Product[] getProducts() {
        return products;
    }

    public void setProducts(Product[] newProducts) {
        products = newProducts;

        // Extra tiles are removed from the end, so the tiles that remain keep their order and are
        // reused.
        while (tileViews.size() > newProducts.length) {
            removeView(tileViews.remove(tileViews.size() - 1));
        }

        while (tileViews.size() < newProducts.length) {
            ProductTileView tileView = new ProductTileView(getContext());
            tileView.setDelegate(this);
            tileViews.add(tileView);
            addView(tileView);
        }

        // Every tile, reused or new, gets its product again, which moves its observation to the
        // new product.
        for (int i = 0; i < newProducts.length; i++) {
            tileViews.get(i).setProduct(newProducts[i]);
        }
    }

    public void setShowingXIcons(boolean[] showingXIcons) {
        // Flags map to tiles by position and are applied without animation; the flags array must
        // not be longer than the number of tiles.
        for (int i = 0; i < showingXIcons.length; i++) {
            tileViews.get(i).setShowingXView(showingXIcons[i], false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        // Each tile gets exactly width divided by the product count; with a width of 1000 and 3
        // products, each tile is 333 wide and 1 pixel is left over at the right.
        int tileWidthSpec = MeasureSpec.makeMeasureSpec(width / products.length, MeasureSpec.EXACTLY);
        int tileHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < products.length; i++) {
            tileViews.get(i).measure(tileWidthSpec, tileHeightSpec);
            // The row is as tall as its tallest tile.
            height = Math.max(tileViews.get(i).getMeasuredHeight(), height);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        int tileWidth = width/products.length;

        for (int i = 0; i < products.length; i++) {
            // Every tile is stretched to the full row height, even if it measured shorter.
            tileViews.get(i).layout(i * tileWidth, 0, (i + 1) * tileWidth, height);
        }
    }

    public static interface Delegate {
        public void productTileViewClickedInRow(ProductGridRowView row, ProductTileView tileView);
        public void productTileViewLongClickedInRow(ProductGridRowView row, ProductTileView tileView);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate newDelegate) {
        delegate = newDelegate;
    }

    @Override
    public void productTileClicked(ProductTileView tileView) {
        if (delegate != null) {
            delegate.productTileViewClickedInRow(this, tileView);
        }
    }

    @Override
    public void productTileLongClicked(ProductTileView tileView) {
        if (delegate != null) {
            delegate.productTileViewLongClickedInRow(this, tileView);
        }
    }
}
