package com.sollabex.sollabex.views;

import android.view.View;

// Notified when a view's size changes.
public interface OnSizeChangedListener {
    /**
     * Receives the resized view and its new width and height.
     */
    public void onViewSizeChanged(View view, int newWidth, int newHeight);
}
