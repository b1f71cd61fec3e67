/*
 * Feed card for one product: the product image across the full width, then a bottom strip with a
 * want button, a "Collect" button and the product's label aligned right. setProduct hands the
 * product to the image and the want button, and moves the "saves" observer from the old product to
 * the new one; when that key changes, keyObservableChanged reloads the label. Tapping Collect
 * opens the add-to-collection screen and long-pressing the image opens a product dialog, each
 * passing the product identifier. onMeasure reads the product's image size, so a product must be
 * set before the view is measured.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.activities.actions.AddToCollectionActivity;
import com.sollabex.sollabex.activities.actions.ProductDialogActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.buttons.OneLineButton;
import com.sollabex.sollabex.views.buttons.WantButton;
import com.sollabex.sollabex.views.images.IntentImageRepresentationView;

public class FeedProductView extends ViewGroup implements KeyObservable.Observer, View.OnClickListener, View.OnLongClickListener
{
	/**
	 * Unscaled gaps: BUTTON_PADDING separates the image from the strip and the two buttons from
	 * each other, and BOTTOM_PADDING sits below the strip.
	 */
	public static final int BUTTON_PADDING = 5;
	public static final int BOTTOM_PADDING = 20;

	private Product product;
	
	private IntentImageRepresentationView image;
	private TextView label;
	private WantButton wantButton;
	private OneLineButton collectButton;
	
	public FeedProductView(Context context)
	{
		super(context);

        image = new IntentImageRepresentationView(getContext());
		image.setOnLongClickListener(this);
		addView(image);
		
		label = new TextView(context);
		label.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MICRO);
		addView(label);

        wantButton = new WantButton(getContext());
        wantButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MICRO);
        addView(wantButton);

        collectButton = new OneLineButton(getContext());
        collectButton.setText("Collect");
        collectButton.setDefaultColor(Appearance.GRAY);
        collectButton.setOnClickListener(this);
        collectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MICRO);
        addView(collectButton);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// Drops the observer registration when the view is finalized, but only if a product was
		// set.
		if (product != null)
			product.removeObserver(this, "saves");

		super.finalize();
	}
	
	public Product getProduct()
	{
		return product;
	}
	
	public void setProduct(Product product)
	{
		// Unregistering from the old product first keeps the view observing at most one product,
		// so changes to a product no longer on show do not rewrite the label.
		if (this.product != null) {
			this.product.removeObserver(this, "saves");
		}
		
		this.product = product;
		// The image and the want button receive the product even when it is null; the label keeps
		// its last text in that case.
		image.setImageRepresentation(product);
		wantButton.setQueryable(product);
		
		if (product != null) {
			label.setText(product.getImageLabel());
			product.addObserver(this, "saves");
		}		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int padding = Geometry.padding();

        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		label.measure(unspecified, unspecified);
		collectButton.measure(unspecified, unspecified);
        wantButton.measure(unspecified, unspecified);

		// Strip height is the label height plus one padding, the same value onLayout uses as
		// buttonHeight.
		int bottomHeight = padding + label.getMeasuredHeight();
		
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Image height comes from Geometry.heightForWidthInSize for the full width and the
		// product's image size; the scaled button gap, the bottom gap and the strip are then
		// added.
		int totalHeight = Geometry.heightForWidthInSize(totalWidth, product.getImageWidth(), product.getImageHeight()) + Metrics.scale(BUTTON_PADDING) + Metrics.scale(BOTTOM_PADDING) + bottomHeight;
		setMeasuredDimension(totalWidth, totalHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int padding = Geometry.padding();

        int totalWidth = getWidth();
		int totalHeight = getHeight();

        // Both buttons take the collect button's measured width plus two paddings, so they come
        // out the same size.
        int buttonWidth = collectButton.getMeasuredWidth() + 2*padding;
        int buttonHeight = label.getMeasuredHeight() + padding;
        int buttonPadding = Metrics.scale(BUTTON_PADDING);
        int bottomPadding = Metrics.scale(BOTTOM_PADDING);

        // The image fills everything above the strip and the button gap.
        image.layout(0, 0, totalWidth, totalHeight - buttonHeight - buttonPadding - bottomPadding);

        wantButton.layout(0, totalHeight - buttonHeight - bottomPadding, buttonWidth, totalHeight - bottomPadding);
        collectButton.layout(buttonWidth + buttonPadding, totalHeight - buttonHeight - bottomPadding, buttonWidth*2 + buttonPadding, totalHeight - bottomPadding);

        int labelWidth = label.getMeasuredWidth(), labelHeight = label.getMeasuredHeight();
        // The label is aligned right but never starts left of the collect button's right edge;
        // e.g. width 400 with buttons ending at 125: a 100-wide label starts at 300, a 320-wide
        // one at 125.
        int labelLeft = Math.max(buttonWidth * 2 + buttonPadding, totalWidth - (labelWidth));
        // The label is centred vertically on the middle of the button strip.
        int labelTop = totalHeight - bottomPadding - buttonHeight/2 - labelHeight/2;
        int labelRight = totalWidth;
        int labelBottom = totalHeight - bottomPadding - buttonHeight/2 + labelHeight/2;
		label.layout(labelLeft, labelTop, labelRight, labelBottom);
	}

	@Override
	public void onClick(View view)
	{
		// Only the collect button has this view as its click listener; the image uses the
		// long-click path.
		if (view == collectButton)
		{
			Intent intent = new Intent(getContext(), AddToCollectionActivity.class);
			intent.putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, product.getIdentifier());
			getContext().startActivity(intent);
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		Intent intent = new Intent(getContext(), ProductDialogActivity.class);
		intent.putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, product.getIdentifier());
		getContext().startActivity(intent);
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void keyObservableChanged(Object observable, String key) {
		// The key is not checked, since the only registration is for "saves"; the label is
		// reloaded from the current product.
		this.label.setText(this.product.getImageLabel());
	}
}
