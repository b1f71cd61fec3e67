/*
 * Lays out a row of three buttons for one product: Want, Collect and Buy. setProduct stores the
 * product and hands it to the Want button, while Collect and Buy read the stored product when
 * clicked. setProduct must therefore be called before either of those is tapped. The buttons share
 * the width equally, or stay centered at a capped width on wide screens.
 */
package com.sollabex.sollabex.views.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.activities.actions.AddToCollectionActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.utility.OAuthActivity;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.buttons.OneLineButton;
import com.sollabex.sollabex.views.buttons.WantButton;

public class ProductButtonsView extends ViewGroup {

	private WantButton want;
	private OneLineButton collect,buy;

	private Product product;
	
	public ProductButtonsView(Context context) {
		super(context);
		want = new WantButton(getContext());
		want.setText("Want");
		addView(want);
		collect = new OneLineButton(getContext());
		collect.setText("Collect");
		collect.setDefaultColor(Appearance.GRAY);
		addView(collect);
		collect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Product product = getProduct();
				// Without a session the click starts OAuthActivity instead of the collection
				// screen.
				if (product.getSession() != null) {
					Intent intent = new Intent(getContext(), AddToCollectionActivity.class);
					intent.putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, getProduct().getIdentifier());
					getContext().startActivity(intent);
				} else {
					getContext().startActivity(new Intent(getContext(),OAuthActivity.class));
				}
			}
		});		
		buy = new OneLineButton(getContext());
		buy.setDefaultColor(Color.BLACK);
		buy.setPressedColor(Appearance.BLUE);
		buy.setText("Buy");
		addView(buy);
		buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW on the product page URL lets the system choose an app to show it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getProduct().getPageURL().toString()));
		        getContext().startActivity(intent);
			}
		});
	}
	
	public Product getProduct() {
		return product;
	}
	
	public void setProduct(Product product) {
		this.product = product;
		want.setQueryable(product);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured without constraints, so each button reports the natural size that
		// onLayout reads.
		int unspecified = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		measureChildren(unspecified,unspecified);
		// The width fills the parent spec. The height is five paddings more than Collect, and
		// onLayout makes the buttons two paddings shorter than the view. Example: padding 10 and
		// Collect 40 give a height of 90, with buttons 70 tall.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),collect.getMeasuredHeight() + Geometry.padding() * 5);
	}

	@Override
	protected void onLayout(boolean sizeChanged, int l, int t, int r, int b) {
		int width = getWidth();
		int height = getHeight();
		int padding = Geometry.padding();
		int buttonWidth = collect.getMeasuredWidth();
		
		// Example: width 400 and padding 10 give (400-40)/3 = 120 per button, with 10-px gaps at
		// both ends and between the buttons.
		int smallWidth = (width - padding * 4) / 3;
		int threeButtonsWidth = buttonWidth * 3;
		
		int buttonHeight = height - padding * 2;
		
		// The centered layout is used only when an equal third is wider than three times Collect's
		// natural width.
		if (smallWidth <= threeButtonsWidth) {
			want.layout(padding, 0, padding + smallWidth, buttonHeight);
			collect.layout(padding * 2 + smallWidth, 0, padding * 2 + smallWidth * 2, buttonHeight);
			buy.layout(padding * 3 + smallWidth * 2, 0, width - padding, buttonHeight);
		} else {
			// wide screens: keep the buttons at a capped width, centered
			want.layout(width/2 - (int)(threeButtonsWidth * 1.5) - padding, 0, width/2 - (int)(threeButtonsWidth * 0.5) - padding, buttonHeight);
			// Each button is threeButtonsWidth wide, with Collect centered and the others one
			// padding to either side. Example: width 1200 and natural width 100 put Want at
			// 140-440, Collect at 450-750 and Buy at 760-1060.
			collect.layout(width/2 - threeButtonsWidth/2, 0, width/2 + threeButtonsWidth/2, buttonHeight);
			buy.layout(width/2 + (int)(threeButtonsWidth * 0.5) + padding, 0, width/2 + (int)(threeButtonsWidth * 1.5) + padding, buttonHeight);
		}
	}
	
}
