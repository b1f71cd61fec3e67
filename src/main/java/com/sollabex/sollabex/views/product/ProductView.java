/*
 * Shows a product's large image, inset by one padding on every side. onMeasure reads the product's
 * image width and height, so a non-null product must be set before the view is measured. The
 * height is what Geometry.heightForWidthInSize gives for the inner width, plus two paddings,
 * capped at the list view's current height, and onLayout fills the measured box less the padding.
 */
package com.sollabex.sollabex.views.product;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.images.ImageRepresentationView;

public class ProductView extends ViewGroup {
    private ImageRepresentationView imageView;
    private Product product;
    /**
     * Held only so onMeasure can read its height as the upper bound.
     */
    private ListView listView;

    public ProductView(Context context, ListView listView) {
        super(context);

        imageView = new ImageRepresentationView(getContext());
        addView(imageView);
        this.listView = listView;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        if(product != null) {
            imageView.setImageRepresentationAndSize(product, ImageRepresentationSize.Large);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();

        int specifiedWidth = MeasureSpec.getSize(widthMeasureSpec);

        int heightForWidth = Geometry.heightForWidthInSize(
                specifiedWidth - padding * 2,
                product.getImageWidth(),
                product.getImageHeight()
        ) + padding * 2;

        // The cap keeps this view no taller than that list view, however tall the image's
        // proportions would make it.
        setMeasuredDimension(
                specifiedWidth,
                Math.min(heightForWidth, listView.getHeight())
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = Geometry.padding();
        imageView.layout(padding, padding,
                getWidth() - padding, getHeight() - padding);
    }
}
