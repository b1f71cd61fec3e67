/*
 * Lays out a borderless single-line search field across the full width and, once a follow string
 * is set, a follow button pinned to the right edge that narrows the field. setFollowString creates
 * the button lazily, points it at a search built from the string and the shared session, and
 * removes it again when given null. onMeasure sizes the container from the field's height plus
 * padding above and below. onLayout then centres the field vertically and fits the button inside
 * that height.
 */
package com.sollabex.sollabex.views.searches;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.models.Search;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.buttons.FollowButton;

public class SearchContainer extends ViewGroup {

    /**
     * Button width in unscaled units; onLayout passes it through Metrics.scale before use.
     */
    private static final int FOLLOW_WIDTH = 80;

    /**
     * Unscaled gap kept above and below the button and also added to its width, so the field stops
     * before the button starts.
     */
    private static final int FOLLOW_INSET = 4;

    private FollowButton followButton;
    /**
     * Public, so other code reaches the field directly; this container only styles and positions
     * it.
     */
    public EditText text;

    public SearchContainer(Context context) {
        super(context);

        text = new EditText(context);
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        // Clearing the background drops the default EditText background, so only the text shows
        // against the container.
        text.setBackgroundDrawable(null);
        text.setTextColor(Color.BLACK);
        text.setHintTextColor(Appearance.DETAIL_TEXT_GRAY);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        addView(text);
    }

    /**
     * Null removes the button and forgets it. Any other string reuses the existing button or
     * creates one, so repeated calls never add a second button. The button is then retargeted to a
     * search for that term.
     */
    public void setFollowString(String string) {
        if (string != null) {
            if (followButton == null) {
                followButton = new FollowButton(getContext());
                followButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MICRO);
                addView(followButton);
            }

            followButton.setQueryable(Search.searchForTerm(string, SharedSession.get()));
        } else if (followButton != null) {
            removeView(followButton);
            followButton = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The field is measured against the container's own specs, and its measured height then
        // drives the container height.
        measureChild(text, widthMeasureSpec, heightMeasureSpec);
        if (followButton != null) {
            // The button is measured unconstrained, but onLayout ignores that size and gives it a
            // fixed scaled width and the full height minus the insets.
            int followMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            followButton.measure(followMeasureSpec, followMeasureSpec);
        }
        // The width is taken straight from the spec size; the height is the field plus one padding
        // on each side.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), text.getMeasuredHeight() + Geometry.padding() * 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = getHeight();

        int textHeight = text.getMeasuredHeight();

        int textRight = getWidth();

        if (followButton != null) {
            int followInset = Metrics.scale(FOLLOW_INSET);
            int followWidth = Metrics.scale(FOLLOW_WIDTH);
            int padding = Geometry.padding();

            int followRight = getWidth() - padding;
            int followLeft = followRight - followWidth - followInset;

            // Top and bottom are inset from the container edges rather than aligned with the
            // field.
            followButton.layout(followLeft, followInset, followRight, height - followInset);

            // This puts textRight exactly at followLeft, e.g. width 400, padding 10, button 80,
            // inset 4 gives 306 for both.
            textRight -= padding + followWidth + followInset;
        }

        // The field starts at x 0 with no left padding and is centred on height / 2; an odd
        // measured height loses a pixel to integer division, e.g. 41 gives 20 above and 20 below.
        text.layout(0, height / 2 - textHeight / 2, textRight, height / 2 + textHeight / 2);
    }
}
