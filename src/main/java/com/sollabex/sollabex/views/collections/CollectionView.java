/*
 * Renders a collection as a card: a preview area, then a centered title and byline, then a
 * one-pixel separator. With a masthead URL, the preview is one image scaled to the masthead's
 * aspect ratio. Otherwise it is three square thumbnails from the collection's first products, and
 * the view follows that product list as a RemoteList delegate so that loaded pages refresh the
 * thumbnails. setCollection switches between these two child setups and re-registers the delegate.
 * onMeasure and onLayout compute the preview height the same way, so the measured size matches
 * what is laid out. Tapping the card opens the collection screen.
 */
package com.sollabex.sollabex.views.collections;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.CollectionActivity;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.collection.CollectionProducts;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.images.ImageRepresentationView;
import com.sollabex.sollabex.views.images.ImageURLView;

public class CollectionView extends ViewGroup implements RemoteList.Delegate {
    /**
     * Either three thumbnail views or null; setCollection removes these whenever it installs
     * mastheadView and vice versa, so the two are never set together.
     */
    private ImageRepresentationView[] previewImages;
    private TextView byline;
    private TextView title;
    private Collection collection;
    /**
     * The product list this view is registered with as a delegate; setCollection and finalize
     * unregister from it so that an old list stops updating this card.
     */
    private CollectionProducts collectionProducts;
    private View line;
    private ImageURLView mastheadView;
    /**
     * Thumbnail side length before Metrics.scale; onMeasure and onLayout further cap it by a third
     * of the width left after padding.
     */
    private final int PREVIEW_HEIGHT = 160;
    
    public CollectionView(Context context) {
        super(context);
        
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
        title.setGravity(Gravity.CENTER);
        addView(title);

        byline = new TextView(context);
        byline.setTextColor(Appearance.GRAY);
        byline.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
        byline.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        byline.setGravity(Gravity.CENTER);
        addView(byline);
        
        line = new View(context);
        line.setBackgroundColor(Appearance.SEPARATOR);
        addView(line);
        
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Collection collection = getCollection();
                Intent intent = new Intent(getContext(), CollectionActivity.class);
                // Only the identifier travels in the Intent, taken from whatever collection is set
                // at click time.
                intent.putExtra(TopbarActivity.EXTRA_COLLECTION_IDENTIFIER, collection.getIdentifier());
                getContext().startActivity(intent);
            }
        });
    }
    
    @Override
    protected void finalize() throws Throwable {
        if (collectionProducts != null) {
            collectionProducts.removeDelegate(this);
        }
        
        super.finalize();
    }

    public Collection getCollection() {
        return collection;
    }
    
    public void setCollection(Collection collection) {
        this.collection = collection;
        
        // The old list is unregistered first, so this view never gets page callbacks for a
        // collection it no longer shows.
        if (collectionProducts != null) {
            collectionProducts.removeDelegate(this);
            collectionProducts = null;
        }
        
        if (collection != null) {
            title.setText(collection.getTitle());
            // A collection whose creator did not load shows no byline.
            byline.setText(collection.getCreator() == null ? "" : "by " + collection.getCreator().getDisplayName());
            
            // Masthead branch: reuse or create the single image view and remove any thumbnails; no
            // product list is kept or loaded here.
            if (collection.getMastheadURL() != null) {
                if (mastheadView == null) {
                    mastheadView = new ImageURLView(getContext());
                    addView(mastheadView);
                }
                
                if (previewImages != null) {
                    for (View v : previewImages) {
                        removeView(v);
                    }
                    
                    previewImages = null;
                }
                
                mastheadView.setImageURL(collection.getMastheadURL());
            } else {
                // The list is looked up for this collection and loads its first page only when it
                // is empty and has more pages.
                collectionProducts = CollectionProducts.productsForCollection(collection);
                collectionProducts.addDelegate(this);
                
                if (collectionProducts.size() == 0 && collectionProducts.hasNextPage()) {
                    collectionProducts.loadNextPage();
                }
                
                if (mastheadView != null) {
                    removeView(mastheadView);
                    mastheadView = null;
                }
                
                // Thumbnail views are created once and reused for later collections that have no
                // masthead.
                if (previewImages == null) {
                    previewImages = new ImageRepresentationView[3];
                    for (int i = 0; i < previewImages.length; ++i) {
                        previewImages[i] = new ImageRepresentationView(getContext());
                        addView(previewImages[i]);
                    }
                }
                
                // Called directly because a list that already holds items fills the thumbnails now
                // instead of waiting for a load callback.
                updatePreviewImages();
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
        
        // The two paddings are the gap above the preview and the gap between the preview and the
        // title.
        int previewHeight = padding * 2;
        
        if (collection != null && collection.getMastheadURL() != null) {
            // The masthead height follows its aspect ratio at the inner width, the same
            // computation onLayout uses to place mastheadView.
            previewHeight += Geometry.heightForWidthInSize(width - padding * 2,
                                                           collection.getMastheadWidth(), 
                                                           collection.getMastheadHeight());
        } else {
            // Each thumbnail side is the smaller of the scaled PREVIEW_HEIGHT and a third of the
            // width left after four paddings (two edges, two gaps). Example: width 480 and padding
            // 10 give (480 - 40) / 3 = 146, so thumbnails are 146 square when Metrics.scale(160)
            // is larger.
            previewHeight += Math.min(Metrics.scale(PREVIEW_HEIGHT), (width - padding * 4) / 3);
        }
        
        title.measure(widthSpec, unspecified);
        byline.measure(widthSpec, unspecified);
        
        int height = title.getMeasuredHeight() + byline.getMeasuredHeight() + previewHeight;
        // The extra padding and one pixel cover the gap under the byline and the separator line.
        height += padding + 1;
        
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = Geometry.padding();
        
        int width = getWidth();
        
        int top = padding;
        
        // The collection is checked as well because the masthead dimensions come from it.
        if (mastheadView != null && collection != null) {
            int height = Geometry.heightForWidthInSize(width - padding * 2, collection.getMastheadWidth(),
                                                       collection.getMastheadHeight());
            
            mastheadView.layout(padding, top,
                                width - padding, top + height);
            
            top = top + height + padding;
        }
        
        if (previewImages != null) {
            int previewHeight = Math.min(Metrics.scale(PREVIEW_HEIGHT), (width - padding * 4) / 3);
    
            // Left edge, center and right edge placement makes the two gaps between thumbnails
            // equal; they equal one padding when the width-based cap wins and grow when the scaled
            // PREVIEW_HEIGHT is smaller.
            previewImages[0].layout(padding, top,
                                    padding + previewHeight, top + previewHeight);
            previewImages[1].layout(width / 2 - previewHeight / 2, top,
                                    width / 2 + previewHeight / 2, top + previewHeight);
            previewImages[2].layout(width - padding - previewHeight, top,
                                    width - padding, top + previewHeight);
            
            top = top + previewHeight + padding;
        }
        
        int titleLeft = width / 2 - title.getMeasuredWidth() / 2;
        int titleRight = width / 2 + title.getMeasuredWidth() / 2;
        title.layout(titleLeft, top, titleRight, top + title.getMeasuredHeight());
        
        top += title.getMeasuredHeight();

        int bylineLeft = width / 2 - byline.getMeasuredWidth() / 2;
        int bylineRight = width / 2 + byline.getMeasuredWidth() / 2;
        byline.layout(bylineLeft, top, bylineRight, top + byline.getMeasuredHeight());
        
        // The separator is inset by one padding on each side and placed one padding below the
        // byline, filling the padding + 1 reserved in onMeasure.
        top = top + byline.getMeasuredHeight() + padding;
        line.layout(padding, top, width - padding, top + 1);
    }
    
    private void updatePreviewImages() {
        // Slots past the list's current size are cleared to null, so a collection with fewer than
        // three products shows empty squares; each present item is cast to ImageRepresentation.
        if (previewImages != null && collectionProducts != null) {
            for (int i = 0; i < 3; ++i) {
                if (i < collectionProducts.size()) {
                    previewImages[i].setImageRepresentationAndSize((ImageRepresentation) collectionProducts.get(i),
                                                                   ImageRepresentationSize.Small);
                } else {
                    previewImages[i].setImageRepresentation(null);
                }
            }
        }
    }

    @Override
    public void remoteListStartedRefreshing(RemoteList list) { }

    @Override
    public void remoteListLoadedNextPage(RemoteList list, int itemsAdded) {
        // Each loaded page or refresh re-reads the first three items.
        updatePreviewImages();
    }

    @Override
    public void remoteListRefreshed(RemoteList list, int itemsAdded) {
        updatePreviewImages();
    }

    @Override
    public void remoteListEncounteredExceptionLoadingNextPage(RemoteList list, Throwable exception) { }

    @Override
    public void remoteListEncounteredExceptionRefreshing(RemoteList list, Throwable exception) { }

    @Override
    public void remoteListRemovedItems(RemoteList list, APIObject[] items) { }
}
