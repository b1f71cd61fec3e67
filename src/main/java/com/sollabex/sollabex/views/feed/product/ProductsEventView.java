/*
 * Base for feed rows with an avatar and an underlined caption in a left sidebar and a vertical
 * stack of FeedProductView cards to the right. Subclasses supply the caption text, the products
 * and the avatar for an event, and the caption tap action. setEvent reuses, adds or removes cards
 * to match the product count, then gives each card its product. Measuring adds up the card
 * heights, and layout places the cards top-down and slides the sidebar down as the row's top
 * scrolls above its parent; updateAvatarPosition reruns only that sidebar step.
 */
package com.sollabex.sollabex.views.feed.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.feed.EventView;
import com.sollabex.sollabex.views.images.IntentImageRepresentationView;

import java.util.ArrayList;

public abstract class ProductsEventView extends EventView implements View.OnClickListener
{
	/**
	 * Unscaled value that is scaled and passed to Geometry.falloff, and also reserved out of the
	 * sidebar's free space.
	 */
	static final int FALLOFF = 150;
	
	private ArrayList<FeedProductView> productViews = new ArrayList<FeedProductView>();
	
	private IntentImageRepresentationView avatar;
	private CaptionView captionView;

    /**
     * Caption child; its text comes from getLabel while the outer constructor runs, before
     * subclass fields are initialised, so getLabel must not depend on subclass state.
     */
    private class CaptionView extends ViewGroup
    {
        private TextView label = new TextView(getContext());

        private CaptionView(Context context) {
            super(context);

            label.setText(getLabel());
            label.setGravity(Gravity.CENTER);
            label.setTypeface(Typeface.DEFAULT_BOLD);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MICRO);
            label.setTextColor(Color.BLACK);
            label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            addView(label);
        }

        @Override
        public void setPressed(boolean pressed)
        {
            super.setPressed(pressed);

            // The caption turns blue while pressed and back to black on release.
            label.setTextColor(pressed ? Appearance.BLUE : Color.BLACK);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            label.measure(unspecified, unspecified);

            // The caption sizes itself to its label and ignores the specs it is given.
            setMeasuredDimension(label.getMeasuredWidth(), label.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            int centerX = getWidth()/2;
            int centerY = getHeight()/2;

            int deltaX = label.getMeasuredWidth()/2;
            int deltaY = label.getMeasuredHeight()/2;

            // Centres the label in whatever bounds the sidebar assigns, which are as wide as the
            // avatar.
            label.layout(centerX - deltaX, centerY - deltaY, centerX + deltaX, centerY + deltaY);
        }
    }
	
	protected ProductsEventView(Context context)
	{
		super(context);

        avatar = new IntentImageRepresentationView(getContext());
		addView(avatar);

        captionView = new CaptionView(context);
		captionView.setOnClickListener(this);
		addView(captionView);
	}

	/**
	 * Runs when the caption is tapped, via onClick.
	 */
	protected abstract void labelAction();
	
	@Override
	public void setEvent(Event event)
	{
		super.setEvent(event);

		if (event != null)
		{
			avatar.setImageRepresentation(imageRepresentationForEvent(event));

			Product[] products = productsForEvent(event);

			int productCount = products.length;

			// More products than cards: new cards are appended, both as children and in the list.
			while (productViews.size() < productCount) {
				FeedProductView view = new FeedProductView(getContext());
				addView(view);
				productViews.add(view);
			}

			// Fewer products than cards: cards are removed from the front of the list; the
			// survivors are then refilled in order, so reused cards simply get new products.
			while (productViews.size() > productCount) {
				removeView(productViews.remove(0));
			}

			// Card k shows products[k]; setProduct on a reused card also moves its observer to the
			// new product.
			for (int k = 0; k < productCount; ++k)
				productViews.get(k).setProduct(products[k]);
		}
	}

	protected abstract String getLabel();
	
	/**
	 * Must return a non-null array, since its length decides how many cards exist.
	 */
	protected abstract Product[] productsForEvent(Event event);
	
	protected abstract ImageRepresentation imageRepresentationForEvent(Event event);
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int padding = Geometry.padding();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int avatarWidth = Appearance.avatarSize(width);
        // Cards are forced to exactly the width beside the sidebar: full width minus the avatar
        // and three paddings.
        int widthSpec = MeasureSpec.makeMeasureSpec(width - avatarWidth - 3 * padding, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Height starts at the top padding; cards then stack with no extra gaps, as each card
        // carries its own bottom padding.
        int totalHeight = padding;

        for (FeedProductView productView : productViews) {
            productView.measure(widthSpec, heightSpec);
            totalHeight += productView.getMeasuredHeight();
        }

        // Measured only so its measured height is set, which layoutSidebar reads.
        measureChild(captionView, widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(width, totalHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int padding = Geometry.padding();

        int width = getWidth(), height = getHeight();
        int avatarWidth = Appearance.avatarSize(width);

        layoutSidebar(padding, height, avatarWidth);

        // Cards start to the right of the avatar column, with one padding on each side of it.
        int productsLeft = 2 * padding + avatarWidth;
        int productsRight = width - padding;
        int curTop = padding;

        for (FeedProductView productView : productViews) {
            int productHeight = productView.getMeasuredHeight();

            productView.layout(productsLeft, curTop, productsRight, curTop + productHeight);
            curTop += productHeight;
        }
	}

    // Slides the avatar and caption down with the scroll position, within the view's height.
    private void layoutSidebar(int padding, int totalHeight, int avatarWidth)
    {
        int falloff = Metrics.scale(FALLOFF);
        // getTop is negative once the row's top has scrolled above its parent's top, so this is
        // how much of the row is hidden; it is zero or negative while the row is fully in view.
        int extraSpace = -getTop();
        // Vertical room the sidebar may travel: the height minus the falloff, two paddings, a
        // card's bottom padding, the avatar and the caption.
        int freeSpace = totalHeight - falloff - 2 * padding - Metrics.scale(FeedProductView.BOTTOM_PADDING) - avatarWidth - captionView.getMeasuredHeight();
        // Whatever Geometry.falloff returns is added to the top of both the avatar and the
        // caption.
        int slideAmount = Geometry.falloff(extraSpace, freeSpace, falloff);

        avatar.layout(padding, padding + slideAmount, padding + avatarWidth, padding + slideAmount + avatarWidth);
        // The caption sits directly under the avatar at the same width, with two extra paddings of
        // height below its label.
        captionView.layout(padding, padding + avatarWidth + slideAmount, padding + avatarWidth, padding * 3 + avatarWidth + captionView.getMeasuredHeight() + slideAmount);
    }

	/**
	 * Recomputes only the sidebar from the current top and size, without a full layout pass, so
	 * the avatar can follow scroll changes.
	 */
	public void updateAvatarPosition()
	{
		int padding = Geometry.padding();

        int width = getWidth(), height = getHeight();
        int avatarWidth = Appearance.avatarSize(width);

        layoutSidebar(padding, height, avatarWidth);
	}

	@Override
	public void onClick(View v)
	{
		// Only the caption has this view as its click listener.
		if (v == captionView)
		{
			labelAction();
		}
	}
}
