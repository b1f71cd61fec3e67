/*
 * Hosts a side list and a content view, and slides the content right to reveal the list. The
 * expanded field holds the state: baseSetExpanded stores it, adds or drops a transparent overlay,
 * requests layout and notifies the listener. onLayout then places the list either just off the
 * left edge or in a left strip, with the content and overlay shifted right by the same width.
 * setExpandedWithAnimation makes that switch and then animates both children from their old
 * on-screen spots to the new ones, and a tap on the overlay collapses the view with animation.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.SmoothInterpolator;

public class SlideOutView extends ViewGroup implements View.OnClickListener {

	/**
	 * Preferred width of the list strip, passed through Metrics.scale; onMeasure, onLayout and the
	 * animation all cap it at half the view's width.
	 */
	public static final int SLIDE_OUT_WIDTH = 180; // in DPs

	public static interface Listener {
		public void slideOutViewToggled(SlideOutView view, boolean expanded, boolean animated);
	}

	private ListView sourceList;
	private View contentView;
	private View overlay;
	private boolean expanded;

	private Listener listener;

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public SlideOutView(Context context, View contentView, AdapterView.OnItemClickListener sourceListItemClickedListener) {
		super(context);

		this.contentView = contentView;

		// The list gets a dark background, no dividers and no scroll bar, and the caller's item
		// click listener handles its taps.
		sourceList = new ListView(context);
		sourceList.setBackgroundColor(Color.rgb(38, 38, 38));
		sourceList.setDividerHeight(0);
		sourceList.setOnItemClickListener(sourceListItemClickedListener);

		sourceList.setVerticalScrollBarEnabled(false);

		addView(sourceList);
		addView(contentView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the same width rule as onLayout: with a 300-pixel-wide spec and Metrics.scale(180)
		// returning 360, the list is measured at 150.
		int slideOutWidth = Math.min(MeasureSpec.getSize(widthMeasureSpec) / 2, Metrics.scale(SLIDE_OUT_WIDTH));

		sourceList.measure(MeasureSpec.makeMeasureSpec(slideOutWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		int height = getHeight();

		int slideOutWidth = Math.min(width / 2, Metrics.scale(SLIDE_OUT_WIDTH));

		// set the frame for the source list and content
		if (!expanded) {

			// When collapsed, content fills the view and the list sits entirely left of it, ending
			// at x = 0.
			contentView.layout(0, 0, width, height);
			sourceList.layout(-slideOutWidth, 0, 0, height);

		} else {

			// When expanded, the overlay and content both start at the strip's right edge and run
			// past the right side by the strip width, so the overlay covers exactly the shifted
			// content.
			overlay.layout(slideOutWidth, 0, width + slideOutWidth, height);
			contentView.layout(slideOutWidth, 0, width + slideOutWidth, height);
			sourceList.layout(0, 0, slideOutWidth, height);
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void baseSetExpanded(boolean expanded, boolean performTransition) {
		this.expanded = expanded;

		// The overlay is created only when expanding and none exists. Because it is added last, it
		// draws above the content and receives taps there, which onClick turns into a collapse.
		if (expanded && overlay == null) {

			overlay = new View(getContext());
			overlay.setOnClickListener(this);
			overlay.setBackgroundColor(Color.TRANSPARENT);
			addView(overlay);

		} else if (!expanded && overlay != null) {
			removeView(overlay);
			overlay = null;
		}

		requestLayout();

		// The listener hears every call, including one that leaves the state unchanged.
		if (listener != null)
			listener.slideOutViewToggled(this, expanded, performTransition);
	}

	public void setExpanded(boolean expanded) {
		baseSetExpanded(expanded, false);
	}

	public void setExpandedWithAnimation(boolean expanded) {
		baseSetExpanded(expanded, true);

		// Layout has already been requested for the new state, and this offset draws each child
		// back where it was. Expanding with a 360-pixel strip gives -360, so content laid out at x
		// = 360 starts drawn at 0 and slides right into place.
		float translation = Math.min(getWidth() / 2, Metrics.scale(SLIDE_OUT_WIDTH));

		translation *= isExpanded() ? -1 : 1;

		// animate
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			contentView.setTranslationX(translation);
			sourceList.setTranslationX(translation);

			SmoothInterpolator interpolator = new SmoothInterpolator();

			contentView.animate().setInterpolator(interpolator);
			sourceList.animate().setInterpolator(interpolator);

			contentView.animate().translationX(0);
			sourceList.animate().translationX(0);

		} else {

			// Older platforms get a 250 ms view animation from the same offset to zero instead of
			// property animation.
			TranslateAnimation animation = new TranslateAnimation(translation, 0, 0, 0);
			animation.setDuration(250);

			contentView.startAnimation(animation);
			sourceList.startAnimation(animation);
		}
	}

	public ListView getSourceList() {
		return sourceList;
	}

	public View getOverlayView() {
		return overlay;
	}

	@Override
	public void onClick(View v) {
		setExpandedWithAnimation(false);
	}

}
