/*
 * Stacks a topbar across the top of a gesture overlay and lets one swappable primary view fill the
 * remaining height. The topbar is measured first, and its height decides the exact height handed
 * to the primary view. Layout places both views with the same split.
 */
package com.sollabex.sollabex.views.topbar;

import android.content.Context;
import android.gesture.GestureOverlayView;
import android.view.View;

import com.sollabex.sollabex.activities.base.TopbarActivity;

public class TopbarActivityView extends GestureOverlayView implements View.OnClickListener
{
	public TopbarView topbarView;
	private View primaryView;
	
	public TopbarActivityView( Context context,
							TopbarView.Listener topbarViewListener,
							TopbarActivity.ItemType[] itemTypes,
							CharSequence text,
							boolean needsExpandable,
							boolean isLoggedIn,
							int selectedMenuItem )
	{
		super( context );
		
		topbarView = new TopbarView( context, topbarViewListener, itemTypes, text, needsExpandable, isLoggedIn, selectedMenuItem );
		
		// Gesture strokes are not drawn over the content.
		setGestureVisible( false );
		
		addView( topbarView );
	}
	
	public View getPrimaryView()
	{
		return primaryView;
	}
	
	/**
	 * Replaces any previous primary view. Inserting at index 0 draws it before the topbar, and
	 * passing null leaves only the topbar.
	 */
	public void setPrimaryView( View primaryView )
	{
		if ( this.primaryView != null )
			removeView( this.primaryView );
		
		this.primaryView = primaryView;
		
		if ( this.primaryView != null )
			addView( primaryView, 0 );
	}
	
	public TopbarView getTopbarView()
	{
		return topbarView;
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		topbarView.measure( widthMeasureSpec, heightMeasureSpec );
		
		// Example: 800 available, topbar 60 gives the primary view exactly 740.
		int primaryHeight = MeasureSpec.getSize( heightMeasureSpec ) - topbarView.getMeasuredHeight();
		
		if ( primaryView != null )
			primaryView.measure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( primaryHeight, MeasureSpec.EXACTLY ) );
		
		// Takes the full size given by the parent's specs, whatever the children measured.
		setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.getSize( heightMeasureSpec ) );
	}
	
	@Override
	protected void onLayout( boolean changed,
							int l, int t,
							int r, int b )
	{
		int width = getWidth();
		int height = getHeight();
		
		int topbarHeight = topbarView.getMeasuredHeight();
		
		topbarView.layout( 0, 0, width, topbarHeight );
		
		// Uses the topbar's measured height, so onMeasure must have run for this split to match.
		if ( primaryView != null )
			primaryView.layout( 0, topbarHeight, width, height );
	}

	@Override
	public void onClick( View view ) {
		
    }
}
