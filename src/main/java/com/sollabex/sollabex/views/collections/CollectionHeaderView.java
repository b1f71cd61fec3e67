/*
 * Shows a collection's title above an italic, tappable byline naming its creator, both centered
 * horizontally. setCollection fills in the text, onMeasure stacks the two measured heights plus
 * padding, and onLayout places them top to bottom. The hasMasthead flag given at construction
 * decides whether the top gap is one padding or two. Tapping the byline opens the creator's user
 * screen through an Intent carrying the creator's identifier.
 */
package com.sollabex.sollabex.views.collections;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.PressableTextView;

public class CollectionHeaderView extends ViewGroup implements View.OnClickListener {
    private PressableTextView byline;
    /**
     * When true, the gap above the title is a single padding instead of two.
     */
    private boolean hasMasthead;
    private TextView title;
    private Collection collection;
    
    public CollectionHeaderView(Context context, boolean hasMasthead) {
        super(context);
        
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
        title.setGravity(Gravity.CENTER);
        addView(title);
        
        byline = new PressableTextView(context);
        byline.setDefaultTextColor(Appearance.GRAY);
        byline.setPressedTextColor(Color.BLACK);
        byline.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        byline.setGravity(Gravity.CENTER);
        // The view itself handles byline taps, and onClick reads the current collection field to
        // find the creator.
        byline.setOnClickListener(this);
        addView(byline);
        
        this.hasMasthead = hasMasthead;
    }

    public Collection getCollection() {
        return collection;
    }
    
    public void setCollection(Collection collection) {
        this.collection = collection;
        
        if (collection != null) {
            title.setText(collection.getTitle());
            
            // A collection whose creator did not load shows no byline.
            if (collection.getCreator() != null) {
                String authorText = "by " + collection.getCreator().getDisplayName();
                SpannableString authorStringText = new SpannableString(authorText);
                // The underline starts at index 3, just after the three characters "by ", so only
                // the display name is underlined; for a six-character name the span covers indices
                // 3 to 9.
                authorStringText.setSpan(new UnderlineSpan(), 3, authorText.length(), 0);
                byline.setText(authorStringText);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = width - padding * 2;
        
        int widthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        
        this.title.measure(widthSpec, unspecified);
        this.byline.measure(widthSpec, unspecified);
        
        // Two paddings always remain below the byline; the rest is the top gap, one padding with a
        // masthead and two without. Example: padding 10, title 40 and byline 20 give 90 with a
        // masthead and 100 without.
        int paddingCount = hasMasthead ? 3 : 4;
        
        int height = title.getMeasuredHeight() + byline.getMeasuredHeight() +
                     padding * paddingCount;
        
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = Geometry.padding();
        
        int width = this.getWidth();
        
        // Doubling here matches the fourth padding counted in onMeasure, so the title starts two
        // paddings down when there is no masthead.
        if (!hasMasthead) {
            padding *= 2;
        }
        
        int titleWidth = this.title.getMeasuredWidth();
        int titleHeight = this.title.getMeasuredHeight();
        
        // Centering uses half-widths, so an odd width loses a pixel: a 480-wide view with a
        // 101-wide title places it from 190 to 290.
        int titleLeft = width / 2 - titleWidth / 2;
        int titleRight = width / 2 + titleWidth / 2;
        int titleTop = padding;
        int titleBottom = titleTop + titleHeight;
        title.layout(titleLeft, titleTop, titleRight, titleBottom);
        
        int bylineWidth = this.byline.getMeasuredWidth();
        int bylineHeight = this.byline.getMeasuredHeight();
        int bylineLeft = width / 2 - bylineWidth / 2;
        int bylineRight = width / 2 + bylineWidth / 2;
        // The byline sits directly under the title with no gap between them.
        int bylineTop = titleBottom;
        int bylineBottom = bylineTop + bylineHeight;
        
        this.byline.layout(bylineLeft, bylineTop, bylineRight, bylineBottom);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing when the collection has no creator loaded.
        if (this.collection.getCreator() != null) {
            Intent intent = new Intent(this.getContext(), UserActivity.class);
            // The user screen receives only the creator's identifier, under the
            // TopbarActivity.EXTRA_USER_IDENTIFIER key.
            intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, this.collection.getCreator().getIdentifier());
            this.getContext().startActivity(intent);
        }
    }
}
