/*
 * Shows a store's header: a square avatar on the left and, to its right, the store name stacked
 * above an underlined website link. setStore fills all three views, and tapping the link opens the
 * store's URL with an ACTION_VIEW intent. The header height is fixed by the scaled avatar size
 * plus padding, so the text lines are placed within that height and never grow it.
 */
package com.sollabex.sollabex.views.stores;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.PressableTextView;
import com.sollabex.sollabex.views.images.ImageRepresentationView;

import java.net.URL;

public class StoreHeaderView extends ViewGroup implements View.OnClickListener {

    /**
     * Sizes in unscaled units, both passed through Metrics.scale before use.
     */
    private final int AVATAR_SIZE = 100, TEXT_PADDING = 2;

    private ImageRepresentationView avatar;

    private TextView name;

    /**
     * Shown in the detail gray and turned black while pressed.
     */
    private PressableTextView website;

    private Store store;

    public StoreHeaderView(Context context) {
        super(context);

        avatar = new ImageRepresentationView(context);
        addView(avatar);

        name = new TextView(context);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
        name.setTextColor(Color.BLACK);
        addView(name);

        website = new PressableTextView(context);
        website.setDefaultTextColor(Appearance.DETAIL_TEXT_GRAY);
        website.setPressedTextColor(Color.BLACK);
        website.setOnClickListener(this);
        addView(website);
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        // Passing null updates only the field, so the avatar, name and link keep showing the
        // previous store.
        this.store = store;

        if (store != null) {
            avatar.setImageRepresentationAndSize(store, ImageRepresentationSize.Large);
            name.setText(store.getName());

            URL url = store.getURL();

            if (url != null) {
                SpannableString text = new SpannableString(url.toString());
                // The underline covers the whole URL text, from index 0 to its length.
                text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                website.setText(text);
            } else {
                // Clearing the text keeps a stale link from showing when the new store has no URL.
                website.setText(null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured with the parent's own specs, so their measured heights may
        // reflect the full width even though onLayout places the text narrower.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With padding 16 and a scaled avatar of 200, the header is 232 pixels tall whatever the
        // text length.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                Metrics.scale(AVATAR_SIZE) + Geometry.padding() * 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = Geometry.padding();
        int avatarSize = Metrics.scale(AVATAR_SIZE);
        avatar.layout(padding, padding, padding + avatarSize, padding + avatarSize);

        int width = getWidth();
        int y = padding;

        // Stack the name and website lines to the right of the avatar
        for (TextView view : new TextView[] { name, website }) {
            // Each line is placed only when getText() is non-null, and each placed line pushes the
            // next one down by its height plus the scaled text gap.
            if (view.getText() != null) {
                int viewHeight = view.getMeasuredHeight();
                view.layout(
                        Geometry.padding() * 2 + avatarSize,
                        y,
                        width - Geometry.padding(),
                        y + viewHeight);
                y += viewHeight + Metrics.scale(TEXT_PADDING);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null store here throws, so a store must have been set before the link is tapped.
        URL url = store.getURL();

        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
            getContext().startActivity(intent);
        }
    }
}
