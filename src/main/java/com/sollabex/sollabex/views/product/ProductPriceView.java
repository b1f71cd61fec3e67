/*
 * Shows a product's formatted price as large, bold, gray text, centered in a row as wide as the
 * parent allows. onMeasure sizes the one text child and adds a half-padding strip below it, and
 * onLayout centers the child horizontally above that strip. Setting a null product keeps the
 * previous price text.
 */
package com.sollabex.sollabex.views.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;

public class ProductPriceView extends ViewGroup {
    private TextView textView;
    private Product product;
    public ProductPriceView(Context context) {
        super(context);

        textView = new TextView(context);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
        addView(textView);
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        if(product != null) {
            textView.setText(product.getFormattedPrice());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();

        // The width is capped at the available width less two paddings, while the unspecified
        // height lets the text take its natural height whatever the parent asks for.
        measureChild(
                textView,
                MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthMeasureSpec) - padding * 2,
                        MeasureSpec.AT_MOST
                ),
                MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                )
        );
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                textView.getMeasuredHeight() + Geometry.multipliedPadding(0.5)
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth(), height = getHeight();
        int textWidth = textView.getMeasuredWidth();

        // The bottom edge subtracts the same extra that onMeasure added, so the child gets its
        // measured height and the added space stays below the price.
        textView.layout(
                width / 2 - textWidth / 2,
                0,
                width / 2 + textWidth / 2,
                height - Geometry.multipliedPadding(0.5)
        );
    }
}
