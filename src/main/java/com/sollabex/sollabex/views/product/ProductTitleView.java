/*
 * Shows a product's page title as large, bold, black text centered across the view's width.
 * onMeasure gives the text the width less two paddings and whatever height it needs, then adds
 * extra height scaled by PADDING_FACTOR, and onLayout centers the text horizontally. A null
 * product leaves the old title shown.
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

public class ProductTitleView extends ViewGroup {
    /**
     * Fraction of the standard padding that onMeasure adds to the measured text height.
     */
    public static final double PADDING_FACTOR = 0.5;
    private TextView textView;
    private Product product;
    public ProductTitleView(Context context) {
        super(context);

        textView = new TextView(getContext());
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
        textView.setGravity(Gravity.CENTER);
        addView(textView);

        textView.setTextColor(Color.BLACK);
    }


    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        if(product != null) {
            textView.setText(product.getPageTitle());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();

        int specifiedWidth = MeasureSpec.getSize(widthMeasureSpec);
        textView.measure(MeasureSpec.makeMeasureSpec(specifiedWidth - padding * 2, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(specifiedWidth, textView.getMeasuredHeight() + Geometry.multipliedPadding(PADDING_FACTOR));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth(), height = getHeight();

        int textWidth = textView.getMeasuredWidth();
        // The child spans the full height, including the extra from PADDING_FACTOR, so its
        // centered gravity splits that space above and below the title.
        textView.layout(width / 2 - textWidth / 2, 0, width / 2 + textWidth / 2, height);

    }
}
