/*
 * Shows how many people want a product, up to two rows of their avatars, and a "Show All" button
 * that opens the full list. The label follows the product's "saves" key through the observer
 * callback, while the avatars follow the ProductUsers remote list, whose load, refresh and removal
 * callbacks rebuild them with reloadIcons. reloadIcons also runs from onMeasure, because how many
 * avatars fit depends on the measured width. onLayout then places the label, a one-pixel top
 * border, a progress view while the first page loads, and the avatar grid, and finalize detaches
 * both listeners.
 */
package com.sollabex.sollabex.views.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.ProductUsersActivity;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductUsers;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.TypefaceSpanWithTypeface;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.ProgressView;
import com.sollabex.sollabex.views.buttons.ColorTextButton;
import com.sollabex.sollabex.views.images.IntentImageRepresentationView;

public class ProductUsersView extends ViewGroup implements KeyObservable.Observer, RemoteList.Delegate, View.OnClickListener {
    private TextView label;
    private Product product;
    private ProductUsers productUsers;
    private IntentImageRepresentationView avatars[];
    /**
     * Avatar side length before Metrics.scale; every size calculation here scales it first.
     */
    private static final int AVATAR_SIZE = 50;
    private ProgressView progressView;
    private ColorTextButton showAll;
    private View border;

    public ProductUsersView(Context context, Product product) {
        super(context);
        this.product = product;

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(Color.BLACK);
        addView(label);

        // Calling the observer directly right after registering sets the label text at once,
        // without waiting for the first change.
        product.addObserver(this, "saves");
        keyObservableChanged(product, "saves");

        productUsers = ProductUsers.get(product);
        productUsers.addDelegate(this);

        // An empty list starts loading its first page and shows a progress view, which
        // remoteListLoadedNextPage removes; a list that already holds users gets no progress view.
        if(productUsers.size() == 0) {
            productUsers.loadNextPage();
            progressView = new ProgressView(context);
            addView(progressView);
        }

        border = new View(context);
        border.setBackgroundColor(Appearance.GRAY);
        addView(border);

        setBackgroundColor(Appearance.LIGHT_GRAY);
    }

    @Override
    protected void finalize() throws Throwable {
        productUsers.removeDelegate(this);
        product.removeObserver(this, "saves");
        super.finalize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label and button are measured with no limits, so a long label is not wrapped to the
        // view's width.
        int specUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        label.measure(specUnspecified, specUnspecified);
        if(showAll != null) showAll.measure(specUnspecified, specUnspecified);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int avatarCount = avatarCountForWidth(width);
        int perRow = avatarCountPerRowForWidth(width);

        // Height is label, three paddings (above the label, between label and avatars, below
        // avatars), one avatar row and the 1 px border. A second row adds padding plus avatar.
        // With label 40, padding 20 and avatar 100 that is 201, or 321 with two rows.
        setMeasuredDimension(
                width,
                label.getMeasuredHeight() +
                        Geometry.padding() * 3 +
                        Metrics.scale(AVATAR_SIZE) +
                        1 +
                        (avatarCount > perRow ?
                                (Geometry.padding() + Metrics.scale(AVATAR_SIZE)) :
                                0)
        );
        // reloadIcons reads getMeasuredWidth, so it must run after setMeasuredDimension to size
        // the grid for this pass's width.
        reloadIcons();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = Geometry.padding();
        int width = getWidth(), height = getHeight();

        int labelWidth = label.getMeasuredWidth(), labelHeight = label.getMeasuredHeight();

        label.layout(
                width / 2 - labelWidth / 2,
                padding,
                width / 2 + labelWidth / 2,
                padding + labelHeight
        );
        border.layout(
                0, 0 , width, 1
        );

        if(progressView != null) {
            // The progress view fills everything below the label, where the avatars will appear.
            progressView.layout(
                    0, padding + labelHeight, width, height
            );
        }


        if(avatars != null) {
            int top = padding * 2 + labelHeight;
            int size = Metrics.scale(AVATAR_SIZE);
            int perRow = avatarCountPerRowForWidth(width);

            // With perRow 4, size 100 and padding 20, the row is 460 wide. In a 600 wide view it
            // starts at x 70 and wraps once x reaches 480.
            int totalWidth = perRow * size + padding * (perRow - 1);
            int x = width / 2 - totalWidth / 2;
            for(IntentImageRepresentationView image : avatars) {

                image.layout(x,
                        top,
                        x + size,
                        top + size);
                x += size + padding;
                // wrap to the next row once the row is full
                if(x >= width / 2 + totalWidth / 2 - size / 2) {
                    x = width / 2 - totalWidth / 2;
                    top += size + padding;
                }
            }
            // The button takes the slot where the next avatar would go and spans two avatar slots.
            // With perRow 4, six avatars fill the first row and half the second, so it runs from x
            // 310 to 530, the row's right edge.
            if(showAll != null) {
                showAll.layout(
                        x, top, x + size * 2 + padding, top + size
                );
            }
        }
    }

    @Override
    public void keyObservableChanged(Object observable, String key) {
        // Both arguments are ignored, and the text is rebuilt from the current save count;
        // "person" is used only for exactly 1, so 0 gives "Wanted by 0 people".
        int saves = product.getSaves();
        String caption = "Wanted by ";
        String formatted =  String.format("%d %s", saves, saves == 1 ? "person" : "people");
        SpannableString text = new SpannableString(caption + formatted);
        // The label's typeface is bold, and the default-typeface span over the 10-character
        // caption leaves only the count and noun in bold.
        text.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT), 0, caption.length(), 0);
        label.setText(text);
    }

    /**
     * Existing avatar views are kept and rebound to the list item at their index, views beyond the
     * new count are removed, and missing ones are created, so each shown avatar matches the list
     * item at its position.
     */
    private void reloadIcons() {
        int newCount = avatarCountForWidth(getMeasuredWidth());
        int perRow = avatarCountPerRowForWidth(getMeasuredWidth());
        IntentImageRepresentationView[] oldAvatars = avatars;
        int i = 0;
        avatars = new IntentImageRepresentationView[newCount];

        if(oldAvatars != null) {
            // i keeps its value after this loop, so the creation loop below starts right after the
            // last reused view.
            for (; i < oldAvatars.length; i++) {
                if(i < newCount) {
                    avatars[i] = oldAvatars[i];
                    avatars[i].setImageRepresentationAndSize((ImageRepresentation) productUsers.get(i), ImageRepresentationSize.Small);
                } else {
                    removeView(oldAvatars[i]);
                }
            }
        }

        for(; i < newCount; i++) {
            avatars[i] = new IntentImageRepresentationView(getContext());
            addView(avatars[i]);
            avatars[i].setImageRepresentationAndSize((ImageRepresentation) productUsers.get(i), ImageRepresentationSize.Small);
        }

        // The button appears only when the avatars fill two rows less the two slots it takes and
        // there are more saves than avatars; with perRow 4 that means exactly 6 avatars and at
        // least 7 saves. Once added, it is removed only when fewer than one full row of avatars
        // remains.
        if(newCount < product.getSaves() && newCount == perRow * 2 - 2 && showAll == null) {
            showAll = new ColorTextButton(getContext());
            showAll.setText("Show All");
            showAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
            showAll.setTypeface(Typeface.DEFAULT_BOLD);
            showAll.setDefaultColor(Appearance.LIGHT_GRAY);
            showAll.setDefaultContentColor(Appearance.DETAIL_TEXT_GRAY);
            showAll.setPressedColor(Appearance.LIGHT_GRAY);
            showAll.setPressedContentColor(Color.BLACK);
            showAll.setOnClickListener(this);
            addView(showAll);
        } else if(newCount < perRow && showAll != null){
            removeView(showAll);
            showAll = null;
        }
    }

    /**
     * Counts how many avatars fit in a row with a padding at each side and between them, up to the
     * list size. With size 100, padding 20 and width 600 that is 4, and it is 0 for an empty list.
     */
    private int avatarCountPerRowForWidth(int width) {
        int padding = Geometry.padding();
        int size = Metrics.scale(AVATAR_SIZE);
        int i = 0;
        for(; (i + 1) * size + (i + 2) * padding < width && i < productUsers.size(); i++) { }
        return i;
    }

    /**
     * When the list overflows one row, the count becomes two rows less two slots, capped by the
     * list size. With perRow 4, a 10-item list gives 6 and a 5-item list gives 5, while a 3-item
     * list stays at 3; with perRow 1 and a longer list the result is 0.
     */
    private int avatarCountForWidth(int width) {
        int i = avatarCountPerRowForWidth(width);
        // two rows at most, leaving room for the "Show All" button
        if(productUsers.size() > i) {
            i = Math.max(0, Math.min(i * 2 - 2, productUsers.size()));
        }
        return i;

    }

    @Override
    public void remoteListStartedRefreshing(RemoteList remoteList) {

    }

    @Override
    public void remoteListLoadedNextPage(RemoteList remoteList, int itemsAdded) {
        // The arrival of the first page ends the loading state, so the progress view is dropped
        // before the avatars are rebuilt.
        if(progressView != null) {
            removeView(progressView);
            progressView = null;
        }
        reloadIcons();
    }

    @Override
    public void remoteListRefreshed(RemoteList remoteList, int itemsAdded) {
        reloadIcons();
    }

    /**
     * A failed load leaves the view as it is, including any progress view still shown.
     */
    @Override
    public void remoteListEncounteredExceptionLoadingNextPage(RemoteList remoteList, Throwable throwable) {

    }

    @Override
    public void remoteListEncounteredExceptionRefreshing(RemoteList remoteList, Throwable throwable) {

    }

    @Override
    public void remoteListRemovedItems(RemoteList remoteList, APIObject[] apiObjects) {
        reloadIcons();
    }

    @Override
    public void onClick(View view) {
        // Only the Show All button uses this view as its click listener; the product identifier is
        // the one extra passed to ProductUsersActivity.
        Intent intent = new Intent(getContext(), ProductUsersActivity.class);
        intent.putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, product.getIdentifier());
        getContext().startActivity(intent);
    }
}
