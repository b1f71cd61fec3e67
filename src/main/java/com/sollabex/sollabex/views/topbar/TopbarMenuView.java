/*
 * Builds a menu bar of four text buttons plus a close button at the right edge, all sharing one
 * click listener; callers tell them apart through the getters. The selectedMenuItem index, in the
 * order You, Feed, Shop, Search, exit, marks the button that shows dark blue text. Layout reserves
 * a slot at the right for the close button and spreads the text buttons over the rest.
 */
package com.sollabex.sollabex.views.topbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.R;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.buttons.ColorButton;
import com.sollabex.sollabex.views.buttons.ColorDrawableButton;
import com.sollabex.sollabex.views.buttons.ColorTextButton;
import com.sollabex.sollabex.views.buttons.OneLineButton;

class TopbarMenuView extends ViewGroup
{
	private OneLineButton you;
	private OneLineButton feed;
	private OneLineButton shop;
	private OneLineButton search;
	private ColorDrawableButton exit;
	
	TopbarMenuView( Context context, View.OnClickListener listener, int selectedMenuItem )
	{
		super( context );
		
		you = new OneLineButton( getContext() );
		you.setOnClickListener( listener );
		you.setText( "You" );
		addView( you );
		
		feed = new OneLineButton( getContext() );
		feed.setOnClickListener( listener );
		feed.setText( "Feed" );
		addView( feed );
		
		shop = new OneLineButton( getContext() );
		shop.setOnClickListener( listener );
		shop.setText( "Shop" );
		addView( shop );
		
		search = new OneLineButton( getContext() );
		search.setOnClickListener( listener );
		search.setText( "Search" );
		addView( search );
		
		Drawable exitDrawable = getResources().getDrawable( R.drawable.close );
		
		exit = new ColorDrawableButton( getContext() );
		exit.setOnClickListener( listener );
		exit.setDrawable( exitDrawable );
		addView( exit );
		
		ColorButton[] buttons = { you, feed, shop, search, exit };
		
		// The pressed background equals the default one, so a press shows only as a change of text
		// color. An index outside 0-4 leaves every button white.
		for ( int i = 0; i < buttons.length; ++ i )
		{
			buttons[ i ].setDefaultColor( Appearance.BLUE );
			buttons[ i ].setPressedColor( Appearance.BLUE );
			buttons[ i ].setDefaultContentColor( selectedMenuItem == i ? Appearance.DARK_BLUE : Color.WHITE );
			buttons[ i ].setPressedContentColor( Appearance.DARK_BLUE );
			buttons[ i ].setRadius( 0 );
		}
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int usualMeasureSpec = MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		measureChildren( usualMeasureSpec, usualMeasureSpec );
		// Children are measured unconstrained. This view's own size comes from the default View
		// measurement of the parent's specs, not from its children.
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}
	
	@Override
	protected void onLayout( boolean changed,
							int l, int t,
							int r, int b )
	{
		int width = getWidth();
		int height = getHeight();
		
		ColorButton[] buttons = { you, feed, shop, search };
		
		int[] widths = new int[ 4 ];
		
		int totalWidth = 0;
		
		// Reserved for the exit button, as wide as the bar is tall plus padding.
		int sideMargin = height + Geometry.padding();
		
		for ( int i = 0; i < buttons.length; ++ i )
		{
			widths[ i ] = buttons[ i ].getMeasuredWidth();
			totalWidth += widths[ i ];
		}
		
		// Example: width 400, height 40 and padding 10 give a margin of 50. Widths 40, 40, 50 and
		// 60 give spacing 40 and bounds 0-80, 80-160, 160-250 and 250-350, with exit at 350-400.
		int spacing = ( width - totalWidth - sideMargin ) / 4;
		
		int x = 0;
		for ( int i = 0; i < buttons.length - 1; ++i )
		{
			int buttonWidth = widths[ i ];
			
			buttons[ i ].layout( x, 0, x + buttonWidth + spacing, height );
			x += buttonWidth + spacing;
		}
		
		// The last text button ends at the reserved margin and absorbs any rounding remainder.
		buttons[ 3 ].layout( x, 0, width - sideMargin, height );
		
		exit.layout( width - sideMargin, 0, width, height );
	}
	
	public ColorTextButton getYou()
	{
		return you;
	}
	
	public ColorTextButton getFeed()
	{
		return feed;
	}
	
	public ColorTextButton getShop()
	{
		return shop;
	}

	public ColorTextButton getSearch()
	{
		return search;
	}
	
	public ColorDrawableButton getExit()
	{
		return exit;
	}
}
