/*
 * A footer panel that shows one of four states: a centered spinner for PROGRESS, a centered bold
 * gray caption for EMPTY, a red Retry button for ERROR, or nothing for PADDING. setMode builds the
 * child for the new state and removes the others. setProgressSize and setEmptyText store their
 * value and pass it on to a live child, so they can be called before or after the mode is chosen.
 * Tapping Retry reaches the listener through onClick.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.buttons.OneLineButton;

public class FooterView extends ViewGroup implements View.OnClickListener {
    public enum Mode {
        EMPTY,
        PROGRESS,
        PADDING,
        ERROR
    }

    /**
     * Starts in PADDING, so a new footer has no children until setMode picks another state.
     */
    private Mode mode = Mode.PADDING;
    /**
     * In unscaled units; ProgressView multiplies the value by the screen density when it lays out
     * its bar.
     */
    private int progressSize = ProgressView.PROGRESS_SIZE;
    private CharSequence emptyText;
    private TextView emptyTextView;
    private OneLineButton errorButton;
    private ProgressView progressView;

    private Listener listener;

    public FooterView(Context context) {
        super(context);
    }

    public interface Listener {
        void footerViewRetryTapped(FooterView footerView);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode newMode) {
        // Setting the current mode again does nothing, so a running spinner or a visible button is
        // not rebuilt.
        if (newMode != mode) {
            mode = newMode;
            if (newMode == Mode.PROGRESS) {
                progressView = new ProgressView(getContext());
                progressView.setProgressSize(progressSize);
                addView(progressView);
            }
            else {
                removeView(progressView);
                progressView = null;
            }

            if (newMode == Mode.EMPTY) {
                emptyTextView = new TextView(getContext());
                emptyTextView.setTypeface(Typeface.DEFAULT_BOLD);
                emptyTextView.setTextColor(Appearance.DETAIL_TEXT_GRAY);
                emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
                // Uses the text stored by setEmptyText at the moment the view is built; any later
                // change is passed on by setEmptyText.
                emptyTextView.setText(emptyText);
                addView(emptyTextView);
            }
            else {
                removeView(emptyTextView);
                emptyTextView = null;
            }

            if (newMode == Mode.ERROR) {
                errorButton = new OneLineButton(getContext());
                errorButton.setColors(Appearance.RED, Color.WHITE, Color.BLACK, Color.WHITE);
                errorButton.setText("Retry");
                errorButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
                errorButton.setTypeface(Typeface.DEFAULT_BOLD);
                // The footer is the button's click listener, and onClick passes the tap on to the
                // listener set here.
                errorButton.setOnClickListener(this);
                addView(errorButton);
            }
            else {
                removeView(errorButton);
            }
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener newListener) {
        listener = newListener;
    }

    public int getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(int newProgressSize) {
        progressSize = newProgressSize;
        if (progressView != null) {
            progressView.setProgressSize(progressSize);
        }
    }

    public CharSequence getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(CharSequence newEmptyText) {
        emptyText = newEmptyText;

        if (emptyTextView != null) {
            emptyTextView.setText(emptyText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no limits, which gives their natural size; the footer's own
        // size still comes from the parent's specs through super.onMeasure.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (progressView != null) {
            // The progress view fills the whole footer and centers its spinner inside itself.
            progressView.layout(0, 0, getWidth(), getHeight());
        }
        if (emptyTextView != null) {
            int centerX = getWidth()/2;
            int centerY = getHeight()/2;
            int halfWidth = emptyTextView.getMeasuredWidth()/2;
            int halfHeight = emptyTextView.getMeasuredHeight()/2;
            // Centered on the footer. Halving truncates, so a label measured 101 pixels wide is
            // placed 100 pixels wide.
            emptyTextView.layout(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }
        if (errorButton != null) {
            int padding = Geometry.padding();
            int centerX = getWidth()/2;
            int centerY = getHeight()/2;
            int halfWidth = errorButton.getMeasuredWidth()/2;
            int halfHeight = errorButton.getMeasuredHeight()/2;
            // The button frame is its measured size grown by one padding on every side, so an
            // 80x40 button with a padding of 20 gets a centered 120x80 frame.
            errorButton.layout(centerX - halfWidth - padding, centerY - halfHeight - padding, centerX + halfWidth + padding, centerY + halfHeight + padding);
        }
    }

    @Override
    public void onClick(View v) {
        // A listener is optional; without one, taps on Retry are ignored.
        if (listener != null) {
            listener.footerViewRetryTapped(this);
        }
    }
}
