/*
 * Shows a gray, centered line "from store: <store name>" for a product and opens that product's
 * store screen when the view is tapped. setProduct builds the styled text, onMeasure sizes the
 * single text child to the width less two paddings and adds two paddings of height, and onLayout
 * centers it horizontally. The click listener reads the product at tap time, so a product must
 * have been set before the view is tapped.
 */
package com.sollabex.sollabex.views.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.StoreActivity;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.TypefaceSpanWithTypeface;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.PressableTextView;

public class ProductFromStoreView extends ViewGroup {
    private PressableTextView textView;
    private Product product;
    public ProductFromStoreView(Context context) {
        super(context);
        textView = new PressableTextView(context);
        textView.setDefaultTextColor(Color.GRAY);
        textView.setPressedTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
        addView(textView);
        // The listener sits on the whole group rather than the text child, so a tap anywhere in
        // the padded area opens the store; the store identifier is the only extra given to
        // StoreActivity.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Store store = getProduct().getStore();
                Intent intent = new Intent(getContext(), StoreActivity.class);
                intent.putExtra(TopbarActivity.EXTRA_STORE_IDENTIFIER, store.getIdentifier());
                getContext().startActivity(intent);
            }
        });
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;

        // A null product is stored, but the previous text stays on screen.
        if(product != null) {
            String caption = "from store: ";
            SpannableString text = new SpannableString(caption + product.getStore().getName());
            // The caption "from store: " is 12 characters, so it takes the italic serif span over
            // 0–12; for a store named "Shop" the text is 16 long, and the bold and underline spans
            // run over 12–16.
            text.setSpan(new TypefaceSpanWithTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC)), 0, caption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), caption.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new UnderlineSpan(), caption.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();

        // The child may be at most the width less two paddings, but it gets the parent's height
        // spec unchanged. With width 400 and padding 20 it may use up to 360, and a 30 high text
        // gives this view a height of 70.
        measureChild(
                textView,
                MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthMeasureSpec) - padding * 2,
                        MeasureSpec.AT_MOST
                ),
                heightMeasureSpec
        );

        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                textView.getMeasuredHeight() + padding * 2
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth(), height = getHeight();
        int textWidth = textView.getMeasuredWidth();

        // The text runs from the top to one padding above the bottom, so its centered gravity
        // places the text within the extra space. With width 100 and text width 41 it spans
        // 30–70, because integer halves drop a pixel.
        textView.layout(
                width / 2 - textWidth / 2,
                0,
                width / 2 + textWidth / 2,
                height - Geometry.padding()
        );
    }
}
