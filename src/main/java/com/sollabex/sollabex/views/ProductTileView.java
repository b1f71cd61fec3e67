/*
 * A product tile with an image area above a centered gray label, which reports clicks and long
 * clicks to a Delegate. setProduct moves the tile's "saves" observation from the old product to
 * the new one and loads the image and label; each later "saves" notice refreshes the label.
 * setShowingXView places an XView over the tile and dims the content. On API 14 and later it does
 * this by fading the image and label, with optional animation. On older systems it lays a
 * translucent white cover view under the X instead.
 */
package com.sollabex.sollabex.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.images.ImageRepresentationView;

public class ProductTileView extends ViewGroup implements KeyObservable.Observer, View.OnClickListener, View.OnLongClickListener {
    /**
     * Only created below API 14, where it stands in for fading the image and label.
     */
    private View compatibilityAlphaView;
    private ImageRepresentationView imageView;
    private XView xView;
    private TextView textView;
    private Product product;
    /**
     * Read only by setProduct, so changing it does not reload the image of the product already
     * shown.
     */
    private ImageRepresentationSize imageRepresentationSize = ImageRepresentationSize.Small;
    private Delegate delegate;

    public ProductTileView(Context context) {
        super(context);
        // Children are added image first, then label, so an XView added later sits on top of both.
        imageView = new ImageRepresentationView(getContext());
        addView(imageView);
        textView = new TextView(getContext());
        textView.setTextColor(Appearance.DETAIL_TEXT_GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MICRO);
        addView(textView);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops observing the product's "saves" key when the tile is collected.
        if (product != null) product.removeObserver(this, "saves");

        super.finalize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measured without limits so the label keeps its natural one-line size.
        textView.measure(unspecified, unspecified);
        int textHeight = textView.getMeasuredHeight();
        if (xView != null) {
            xView.measure(unspecified, unspecified);
        }

        // Width comes from the parent's spec and the height follows from it; with a width of 300,
        // a 30 pixel label and a padding of 20, the tile is 380 tall.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height fits the image area plus the label and padding
        setMeasuredDimension(width, width + textHeight + (int)(padding * 2.5));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = Geometry.padding();
        int width = getWidth();
        int height = getHeight();
        int textHeight = textView.getMeasuredHeight();
        int textWidth = textView.getMeasuredWidth();
        int textPadding = (int) (0.5 * padding);
        // Inset by padding on three sides, ending half a padding above the label. With width 300,
        // height 370, padding 20 and a 30 px label, the image spans 20..280 across and 20..310
        // down.
        imageView.layout(padding, padding, width - padding, height - textHeight - textPadding - padding);
        // The label is centered across the tile, and its bottom edge sits one padding above the
        // tile's bottom edge.
        textView.layout(width/2 - textWidth/2, height - textHeight - padding, width/2 + textWidth/2, height - padding);
        if (xView != null) {
            int xWidth = xView.getMeasuredWidth();
            int xHeight = xView.getMeasuredHeight();
            // The X is centered on the whole tile, over both the image and the label.
            xView.layout(width/2 - xWidth/2, height/2 - xHeight/2,
                    width/2 + xWidth/2, height/2 + xHeight/2);
        }
        if (compatibilityAlphaView != null) {
            // The cover fills the whole tile.
            compatibilityAlphaView.layout(0, 0, width, height);
        }
    }

    public void setShowingXView(boolean newShowingXView, boolean animated) {
        // Only acts when the state changes, so asking to show the X twice never adds a second
        // XView.
        if (newShowingXView && xView == null) {
            xView = new XView(getContext());
            addView(xView);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (animated) {
                    // The X starts invisible at double size, then grows opaque and shrinks to its
                    // natural size with an overshoot, while the image and label fade to 20
                    // percent.
                    xView.setAlpha(0.0f);
                    xView.setScaleX(2.0f);
                    xView.setScaleY(2.0f);
                    textView.animate().alpha(0.2f);
                    imageView.animate().alpha(0.2f);
                    xView.animate().setInterpolator(new OvershootInterpolator()).alpha(1.0f).scaleX(1.0f).scaleY(1.0f);
                }
                else {
                    textView.setAlpha(0.2f);
                    imageView.setAlpha(0.2f);
                }
            }
            else {
                compatibilityAlphaView = new View(getContext());
                compatibilityAlphaView.setBackgroundColor(Color.argb(204, 255, 255, 255));
                // Inserted at the XView's index, so it lands just below the X: the image and label
                // are covered but the X stays in front.
                addView(compatibilityAlphaView, indexOfChild(xView));
            }
        }
        else if (!newShowingXView && xView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (animated) {
                    // Captured because the xView field is cleared right after; the old X is only
                    // removed once its fade-out ends.
                    final View oldXView = xView;
                    textView.animate().alpha(1.0f);
                    imageView.animate().alpha(1.0f);
                    oldXView.animate()
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Removes the captured view, not whatever xView refers to by
                                    // now, so an X shown again during the fade-out is left alone.
                                    removeView(oldXView);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            })
                            .setInterpolator(new AnticipateInterpolator())
                            .alpha(0.0f)
                            .scaleX(2.0f)
                            .scaleY(2.0f);
                }
                else {
                    removeView(xView);
                    textView.setAlpha(1.0f);
                    imageView.setAlpha(1.0f);
                }
            }
            else {
                removeView(xView);
                removeView(compatibilityAlphaView);
            }
            // Cleared at once in every hide branch, so showing the X again builds a new XView even
            // while the old one is still animating out.
            xView = null;
        }
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product newProduct) {
        // Stops observing the old product first, so a reused tile no longer gets that product's
        // updates.
        if (product != null) product.removeObserver(this, "saves");
        product = newProduct;

        // Requests the image at the tile's representation size, Small unless set, and is called
        // even when newProduct is null.
        imageView.setImageRepresentationAndSize(newProduct, imageRepresentationSize);
        // For a null product the label is cleared and nothing is observed.
        if (product != null) {
            textView.setText(product.getImageLabel());
            product.addObserver(this, "saves");
        }
        else {
            textView.setText("");
        }
    }

    public ImageRepresentationSize getImageRepresentationSize() {
        return imageRepresentationSize;
    }

    public void setImageRepresentationSize(ImageRepresentationSize newImageRepresentationSize) {
        imageRepresentationSize = newImageRepresentationSize;
    }

    public static interface Delegate {
        public void productTileClicked(ProductTileView view);
        public void productTileLongClicked(ProductTileView view);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate newDelegate) {
        delegate = newDelegate;
    }

    @Override
    public void keyObservableChanged(Object observable, String key) {
        // Only the label changes; the observable and key are ignored because the tile only
        // registers for "saves" on its current product.
        textView.setText(product.getImageLabel());
    }

    @Override
    public void onClick(View v) {
        delegate.productTileClicked(this);
    }

    @Override
    public boolean onLongClick(View v) {
        delegate.productTileLongClicked(this);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
