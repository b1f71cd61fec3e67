/*
 * Forwards each onSizeChanged to one optional listener with the new width and height, after
 * ListView has handled the change.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView that tells its listener about every size change.
 */
public class SizeChangedListView extends ListView {

	private OnSizeChangedListener onSizeChangedListener;

	public SizeChangedListView(Context context) {
		super(context);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
		this.onSizeChangedListener = onSizeChangedListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, the change is handled by ListView alone.
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onViewSizeChanged(this, w, h);
		}
	}
}
