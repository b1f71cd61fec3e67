/*
 * Centers an indeterminate spinner inside itself as a square whose side is progressSize scaled by
 * the screen density, shrunk if needed to fit the view. setProgressSize requests a new layout so
 * the new size takes effect.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sollabex.sollabex.utility.Metrics;

public class ProgressView extends ViewGroup {
    public static final int PROGRESS_SIZE = 20;
    private int progressSize = PROGRESS_SIZE;
    ProgressBar progressBar;

    public ProgressView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar);
    }

    public int getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(int newProgressSize) {
        progressSize = newProgressSize;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        // The side is the smallest of width, height and the scaled size; with progressSize 20 at
        // density 2.0 in a 300x30 view, the spinner is 30 square.
        int size = Math.min(width, Math.min(height, Metrics.scale(progressSize)));
        progressBar.layout(width / 2 - size / 2, height / 2 - size / 2,
                width / 2 + size / 2, height / 2 + size / 2);
    }
}
