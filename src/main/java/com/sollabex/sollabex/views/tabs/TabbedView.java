/*
 * Shows a row of tab buttons built from labels, with a small triangle under the selected tab, and
 * reports taps as tab indices. The constructor creates one button per label plus the triangle.
 * setSelected recolors the old and new tabs and requests layout, and onLayout then stretches the
 * buttons across the width and places the triangle under the selected tab. After construction,
 * selection changes on newer platform versions also slide the triangle from its old spot to the
 * new one.
 */
package com.sollabex.sollabex.views.tabs;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.SmoothInterpolator;
import com.sollabex.sollabex.views.TriangleView;
import com.sollabex.sollabex.views.buttons.OneLineButton;

public class TabbedView extends ViewGroup implements View.OnClickListener
{
	/**
	 * Receives the index of the tapped tab, counted in the order of the labels given to the
	 * constructor.
	 */
	static public interface OnClickListener
	{
		abstract void tabbedViewItemClicked( int index );
	}
	
	static public final int TRIANGLE_WIDTH = 9;
	static public final int TRIANGLE_HEIGHT = 6;
	
	private OneLineButton[] buttons;
	private TriangleView triangleView;
	
	OnClickListener onClickHandler;
	
	public OnClickListener getOnClickHandler()
	{
		return onClickHandler;
	}
	
	public void setOnClickHandler( OnClickListener onClickHandler )
	{
		this.onClickHandler = onClickHandler;
	}
	
	/**
	 * Stays false during the constructor's setSelected( 0 ) call, so the first selection is
	 * applied without a slide.
	 */
	private boolean pastInitialSetup = false;
	
	int selected = 0;
	
	public int getSelected()
	{
		return selected;
	}
	
	/**
	 * item must be a valid index into buttons. The old tab's text returns to the deselected color
	 * before the new tab turns white.
	 */
	public void setSelected( int item )
	{
		buttons[ selected ].setDefaultContentColor( Appearance.TAB_DESELECTED );
		selected = item;
		buttons[ selected ].setDefaultContentColor( Color.WHITE );
		
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && pastInitialSetup )
		{
			int cumulative = 0;
			
			for ( int i = 0; i < buttons.length; ++i )
			{
				if ( item == i )
				{
					// Approximates the triangle's new left edge from the current widths. With tabs
					// 90 and 100 wide, selecting the second gives 90 + 50 minus the scaled value
					// of TRIANGLE_WIDTH / 2.
					int delta = cumulative + buttons[ i ].getWidth() / 2 - Metrics.scale( TRIANGLE_WIDTH / 2 );
					
					// Setting the offset to the old x minus the new left edge keeps the triangle
					// where it was once the requested layout moves it. The animation to zero then
					// slides it over.
					triangleView.setTranslationX( triangleView.getX() - delta );
					
					triangleView.animate().setInterpolator( new SmoothInterpolator() ).setDuration( 250 ).translationX( 0 );
					
					break;
				}
				
				cumulative += buttons[ i ].getWidth();
			}
		}
		
		requestLayout();
	}
	
	public void setLabels( String[] labels )
	{
		for ( int i = 0; i < labels.length; ++i )
			buttons[ i ].setText( labels[ i ] );
	}
	
	public TabbedView( Context context, String[] labels )
	{
		super( context );
		
		buttons = new OneLineButton[ labels.length ];
		
		for ( int i = 0; i < labels.length; ++i )
		{
			buttons[ i ] = new OneLineButton( context );
			
			buttons[ i ].setText( labels[ i ] );
			buttons[ i ].setRadius( 0 );
			buttons[ i ].setDefaultColor( Appearance.TAB_GRAY );
			buttons[ i ].setPressedColor( Appearance.TAB_GRAY );
			buttons[ i ].setDefaultContentColor( Appearance.TAB_DESELECTED );
			buttons[ i ].setPressedContentColor( Color.WHITE );
			buttons[ i ].setOnClickListener( this );
			addView( buttons[ i ] );
		}
		
		triangleView = new TriangleView( context );
		triangleView.setColor( Appearance.TAB_GRAY );
		addView( triangleView );
		
		setSelected( 0 );
		
		pastInitialSetup = true;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int usualMeasureSpec = MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		for ( OneLineButton button : buttons )
			button.measure( usualMeasureSpec, usualMeasureSpec );
		
		// Needs at least one label, since the first button's height is read here; the height
		// covers the tab, the padding and the triangle strip below.
		setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), Geometry.padding() * 4 + buttons[ 0 ].getMeasuredHeight() + Metrics.scale( TRIANGLE_HEIGHT ) );
	}
	
	@Override
	protected void onLayout( boolean changed,
							int l, int t,
							int r, int b )
	{
		int width = getWidth();
		int height = getHeight();
		
		int triangleHeight = Metrics.scale( TRIANGLE_HEIGHT );
		int tabHeight = height - triangleHeight;
		
		int[] widths = new int[ buttons.length ];
		
		int totalWidth = 0;
		
		for ( int i = 0; i < buttons.length; ++ i )
		{
			widths[ i ] = buttons[ i ].getMeasuredWidth();
			totalWidth += widths[ i ];
		}
		
		// Each tab gets its measured width plus an equal share of the leftover space. Width 300
		// with tabs 50, 60 and 70 gives spacing 40 and bounds 0-90, 90-190 and 190-300.
		int spacing = (width - totalWidth) / buttons.length;
		
		int x = 0;
		for ( int i = 0; i < buttons.length - 1; ++i )
		{
			buttons[ i ].layout( x, 0, x + widths[ i ] + spacing, tabHeight );
			if ( selected == i )
				layoutTriangle( x + (widths[ i ] + spacing) / 2 );
			
			x += widths[ i ] + spacing;
		}
		
		// The last tab runs to the right edge, so any remainder from the integer division lands in
		// it.
		buttons[ buttons.length - 1 ].layout( x, 0, width, tabHeight );
		if ( selected == buttons.length - 1 )
			layoutTriangle( x + (width - x) / 2 );
	}
	
	/**
	 * Centers the triangle on midPoint in the strip left below the tabs.
	 */
	private void layoutTriangle( int midPoint )
	{
		int height = getHeight();
		
		int triangleWidth = Metrics.scale( TRIANGLE_WIDTH );
		int triangleHeight = Metrics.scale( TRIANGLE_HEIGHT );
		
		triangleView.layout( midPoint - triangleWidth / 2, height - triangleHeight, midPoint + triangleWidth / 2, height );
	}

	@Override
	public void onClick( View view )
	{
		// Tabs are matched by reference, so only buttons created in the constructor map to an
		// index.
		if ( onClickHandler != null )
		{
			for ( int i = 0; i < buttons.length; ++i )
				if ( view == buttons[ i ] )
				{
					onClickHandler.tabbedViewItemClicked( i );
					break;
				}
		}
	}
}
