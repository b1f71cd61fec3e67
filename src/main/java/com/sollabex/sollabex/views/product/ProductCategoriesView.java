/*
 * Shows a product's categories as a horizontally scrolling strip of tappable names, each followed
 * by a drawn arrow, on a background coloured from the first category. The constructor builds the
 * buttons, CategoryLayout puts buttons and arrows in one row inside a HorizontalScrollView, and
 * onClick opens the category screen for the tapped button. With no product, or at most one
 * category, nothing is built and the view measures to zero.
 */
package com.sollabex.sollabex.views.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.sollabex.sollabex.activities.models.CategoryActivity;
import com.sollabex.sollabex.data.models.Category;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.buttons.OneLineButton;

public class ProductCategoriesView extends ViewGroup implements View.OnClickListener {

	private Product product;
	private HorizontalScrollView scrollView;
	private CategoryButton[] buttons;
	
	public ProductCategoriesView(Context context, Product product) {
		super(context);
		this.product = product;
		// The early returns leave scrollView and buttons null; onMeasure and onLayout check
		// scrollView, so the view collapses to 0x0.
		if (product == null) {
			return;
		}
		Category[] productCategories = product.getCategories();
		// A product with a single category also stops here, so only lists of two or more are
		// shown.
		if (productCategories.length <= 1) {
			return;
		}
		buttons = new CategoryButton[productCategories.length];
		// Color.parseColor throws IllegalArgumentException if the hex string is not a colour it
		// recognises.
		this.setBackgroundColor(Color.parseColor(productCategories[0].getColorHex()));
		for (int i=0; i<buttons.length; i++) {
			buttons[i] = new CategoryButton(context);
			buttons[i].setOnClickListener(this);
			buttons[i].setText(productCategories[i].getName());
			buttons[i].setPressedColor(Color.TRANSPARENT);
			buttons[i].setDefaultColor(Color.TRANSPARENT);
			// The last button gets solid white text and the others 70% white (alpha 178 of 255),
			// so the final category stands out.
			if (i+1 == buttons.length) {
				buttons[i].setDefaultContentColor(Color.WHITE);
			} else {
				buttons[i].setDefaultContentColor(Color.argb(178, 255, 255, 255));
			}
			// Adds a very small shadow one pixel above the text at 20% black (alpha 51).
			buttons[i].getTextView().setShadowLayer(0.01f, 0, -1.0f, Color.argb(51, 0, 0, 0));
			buttons[i].setPressedContentColor(Color.WHITE);
		}
		scrollView = new HorizontalScrollView(context);
		scrollView.addView(new CategoryLayout(context, buttons));
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		addView(scrollView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scrollView != null) {
			this.scrollView.measure(widthMeasureSpec, heightMeasureSpec);
			// The scroll view gets the parent's specs unchanged, and this view takes on its
			// measured height.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), scrollView.getMeasuredHeight());
		} else {
			setMeasuredDimension(0, 0);	
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (scrollView != null) {
			scrollView.layout(0, 0, getWidth(), getHeight());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Buttons were built in getCategories order, so the index of the tapped button picks the
		// matching category. Listeners are attached only when buttons exist.
		for (int i=0; i<buttons.length; i++) {
			if (v == buttons[i]) {
				Category category = product.getCategories()[i];
				Intent intent = new Intent(getContext(), CategoryActivity.class);
				intent.putExtra(CategoryActivity.EXTRA_URL, category.getURLString());
				intent.putExtra(CategoryActivity.EXTRA_TITLE, category.getName());
				getContext().startActivity(intent);
			}
		}
	}
	
	private class CategoryArrow extends View {
		
		private int leftColor;
		private int rightColor;
		
		private CategoryArrow(Context context, int leftColor, int rightColor) {
			super(context);
			setWillNotDraw(false);
			this.leftColor = leftColor;
			this.rightColor = rightColor;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int width = getWidth();
			int height = getHeight();
			// Each stroke pair forms a chevron pointing right; the dark pair and the light pair
			// are offset by one pixel to give an edged line.
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(leftColor);
			canvas.drawLine(0, 0, width - 2, height / 2, paint);
			canvas.drawLine(0, height, width - 2, height / 2, paint);
			paint.setColor(rightColor);
			canvas.drawLine(1, 0, width - 1, height / 2, paint);
			canvas.drawLine(1, height, width - 1, height / 2, paint);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			// The width is a fifth of the given height, so a height of 50 gives an arrow 10 px
			// wide.
			int width = (int)(height * 0.2);
			setMeasuredDimension(width, height);
		}
	}

	private class CategoryButton extends OneLineButton {
		
		private CategoryButton(Context context) {
			super(context);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int padding = Geometry.padding();
			// Adds one padding on each side and two paddings above and below to the button's
			// natural size.
			setMeasuredDimension(this.getMeasuredWidth() + padding * 2, this.getMeasuredHeight() + padding * 4);
		}
	}

	private class CategoryLayout extends ViewGroup {

		private CategoryButton[] buttons;
		private CategoryArrow[] arrows;
		
		private CategoryLayout(Context context, CategoryButton[] buttons) {
			super(context);
			this.buttons = buttons;
			for (CategoryButton button : buttons) {
				addView(button);
			}
			// There is one arrow per button, so an arrow also follows the last category.
			arrows = new CategoryArrow[buttons.length];
			for (int i=0; i<arrows.length; i++) {
				arrows[i] = new CategoryArrow(context, Color.argb(100, 0, 0, 0), Color.argb(100, 255, 255, 255));
				addView(arrows[i]);
			}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			// The width starts at one padding, but onLayout starts at x=0, which leaves one
			// padding spare at the right end.
			int width = Geometry.padding();
			int wrapContentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (CategoryButton button : buttons) {
				button.measure(wrapContentSpec, wrapContentSpec);
				height = Math.max(height, button.getMeasuredHeight());
				width += button.getMeasuredWidth();
			}
			// Arrows are measured at exactly the tallest button's height, so their width, a fifth
			// of it, is known before it is added up.
			int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (CategoryArrow arrow : arrows) {
				arrow.measure(wrapContentSpec, heightSpec);
				width += arrow.getMeasuredWidth();
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int x = 0;
			int height = getHeight();
			for (int i=0; i<buttons.length; i++) {
				int width = buttons[i].getMeasuredWidth();
				// Each button fills the layout's full height, whatever its own measured height.
				buttons[i].layout(x, 0, x + width, height);
				x += width;
				// This always holds because arrows has buttons.length entries, so an arrow follows
				// every button.
				if (i < arrows.length) {
					width = arrows[i].getMeasuredWidth();
					arrows[i].layout(x, 0, x + width, height);
					x += width;
				}
			}
		}
	}
}
