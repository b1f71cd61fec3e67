/*
 * A small popup for a product with three stacked buttons: Want, Collect and Buy. When a session
 * exists it observes the product's Wants query, and it closes as soon as that state starts moving
 * to the opposite value. Collect opens the add-to-collection dialog, or the sign-in screen when
 * there is no session. Buy opens the product's page through a view intent. A touch outside the
 * dialog window also closes it.
 */
package com.sollabex.sollabex.activities.actions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sollabex.sollabex.activities.base.BaseActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.utility.OAuthActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.buttons.OneLineButton;
import com.sollabex.sollabex.views.buttons.WantButton;

public class ProductDialogActivity extends BaseActivity implements KeyObservable.Observer {
	/**
	 * Stays null when signed out, which is why onDestroy checks it before removing the observer.
	 */
	private Query query;

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Product product = Product.cachedObject(Product.class, getIntent().getStringExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER), SharedSession.get());
		// Signed out there is no want state to watch; the Want button then opens sign-in.
		if (product.getSession() != null) {
			query = Query.queryRelationship(product, Query.Relationship.Wants);
			query.addObserver(this, "state");
		}

		ProductDialogView view = new ProductDialogView(this);
		view.setProduct(product);
		setContentView(view);
	}

	@Override
	protected void onDestroy() {
		if (query != null) {
			query.removeObserver(this, "state");
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The touch coordinates are checked against the decor view's hit rect. A touch outside it
		// finishes the activity, and the event is still passed on.
		Rect rect = new Rect();
		getWindow().getDecorView().getHitRect(rect);
		if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
			finish();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void keyObservableChanged(Object observable, String key) {
		// Close the dialog once the want state starts to change
		Query.State oldState = query.getOldState();

		Query.State newState = query.getState();

		// For example, No to AlteringToYes or Yes to AlteringToNo closes the dialog. AlteringToYes
		// to Yes is not a new change, so the dialog stays open.
		if ((oldState == Query.State.No || oldState == Query.State.AlteringToNo) && (newState == Query.State.AlteringToYes)) {
			finish();
		}
		else if ((oldState == Query.State.Yes || oldState == Query.State.AlteringToYes) && (newState == Query.State.AlteringToNo)) {
			finish();
		}
	}

	private class ProductDialogView extends ViewGroup {
		private Product product;
		private WantButton want;
		private OneLineButton collect;
		private OneLineButton buy;

		private ProductDialogView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);

			want = new WantButton(getContext());
			want.setText("Want");
			want.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
			addView(want);

			collect = new OneLineButton(getContext());
			collect.setText("Collect");
			collect.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
			collect.setDefaultColor(Appearance.GRAY);
			addView(collect);
			collect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The product extra is set first, but the intent is replaced when there is no
					// session, so the sign-in screen is started without it.
					Intent intent = new Intent(getContext(), AddToCollectionActivity.class);
					intent.putExtra(TopbarActivity.EXTRA_PRODUCT_IDENTIFIER, getProduct().getIdentifier());
					// Without a session the user is sent to sign in, as on the product page.
					if (getProduct().getSession() == null) {
						intent = new Intent(getContext(), OAuthActivity.class);
					}
					getContext().startActivity(intent);
					finish();
				}
			});

			buy = new OneLineButton(getContext());
			buy.setDefaultColor(Color.BLACK);
			buy.setPressedColor(Appearance.BLUE);
			buy.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
			buy.setText("Buy");
			addView(buy);
			buy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The page URL is turned into a Uri for ACTION_VIEW. The dialog closes after
					// launching.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getProduct().getPageURL().toString()));
					startActivity(intent);
					finish();
				}
			});
		}

		public Product getProduct() {
			return product;
		}

		public void setProduct(Product product) {
			this.product = product;
			// The Want button is bound to the product, so pressing it drives the Wants query this
			// activity observes.
			want.setQueryable(product);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			// Size comes from the Collect button. For example, width 100, height 40 and padding 10
			// give 3*100+2*10 = 320 wide and 3*40+8*10 = 200 tall.
			int width = collect.getMeasuredWidth();
			int buttonHeight = collect.getMeasuredHeight();
			int padding = Geometry.padding();
			setMeasuredDimension(width * 3 + padding * 2, buttonHeight * 3 + padding * 8);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getWidth();
			int padding = Geometry.padding();
			// The three rows share the height left after four paddings. With height 200 and
			// padding 10, each row is 53 (integer division): Want spans 10..63, Collect 73..126
			// and Buy 136..189. Each button spans the width minus padding on both sides.
			int height = (getHeight() - padding * 4) / 3;
			want.layout(padding, padding, width - padding, padding + height);
			collect.layout(padding, padding * 2 + height, width - padding, (padding + height) * 2);
			buy.layout(padding, padding * 3 + height * 2, width - padding, (padding + height) * 3);
		}
	}
}
