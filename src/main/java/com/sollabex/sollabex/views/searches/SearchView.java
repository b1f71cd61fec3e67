/*
 * Draws one tappable row for a search: a bold label with the search term, a one-pixel separator
 * along the bottom, and a blue highlight while pressed. setSearch stores the search and shows its
 * term. A click opens SearchResultsActivity with that term as an extra. onMeasure reserves two
 * paddings above and two below the label, plus one pixel for the separator, and onLayout centres
 * the label in the space above that pixel.
 */
package com.sollabex.sollabex.views.searches;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.SearchResultsActivity;
import com.sollabex.sollabex.data.models.Search;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;

public class SearchView extends ViewGroup implements View.OnClickListener {

    private TextView label;
    private View line;

    private Search search;

    public SearchView(Context context) {
        super(context);

        label = new TextView(context);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
        label.setTextColor(Color.BLACK);
        addView(label);

        line = new View(context);
        line.setBackgroundColor(Appearance.SEPARATOR);
        addView(line);

        setOnClickListener(this);
    }

    public Search getSearch() {
        return search;
    }

    /**
     * Null replaces the stored search but leaves the previous label text in place.
     */
    public void setSearch(Search search) {
        this.search = search;
        if (search != null)
            label.setText(search.getTerm());
    }

    @Override
    public void setPressed(boolean pressed) {
        // The super call keeps the framework's pressed state; the colours are then swapped by hand
        // rather than through a state list.
        super.setPressed(pressed);

        if (pressed) {
            setBackgroundColor(Appearance.BLUE);
            label.setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            label.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();
        int widthMeasuredSize = MeasureSpec.getSize(widthMeasureSpec);
        // The label may use the width less one padding on each side, so long terms are measured
        // within that limit.
        int labelMaxWidth = widthMeasuredSize - padding * 2;
        int labelMeasureSpec = MeasureSpec.makeMeasureSpec(labelMaxWidth, MeasureSpec.AT_MOST);
        int labelHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        label.measure(labelMeasureSpec, labelHeightMeasureSpec);
        // Example: label 40, padding 8 gives 40 + 32 + 1 = 73, the extra pixel being the separator
        // line.
        int heightMeasuredSize = label.getMeasuredHeight() + padding * 4 + 1;
        setMeasuredDimension(widthMeasuredSize, heightMeasuredSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int padding = Geometry.padding();
        int width = getWidth();
        int height = getHeight();
        int labelWidth = label.getMeasuredWidth();
        int labelHeight = label.getMeasuredHeight();
        // Centring uses height - 1 so the separator pixel is excluded; the right edge follows the
        // label's width but never passes width - padding.
        label.layout(padding, (height - 1) / 2 - labelHeight / 2, Math.min(labelWidth + padding, width - padding), (height - 1) / 2 + labelHeight / 2);

        // The separator occupies the last pixel row, matching the + 1 in onMeasure.
        line.layout(0, height - 1, width, height);
    }

    @Override
    public void onClick(View v) {
        // Only the term travels in the intent, under the key defined on TopbarActivity, not the
        // Search object itself.
        Intent intent = new Intent(getContext(), SearchResultsActivity.class);
        intent.putExtra(TopbarActivity.EXTRA_SEARCH_TERM, search.getTerm());
        getContext().startActivity(intent);
    }
}
