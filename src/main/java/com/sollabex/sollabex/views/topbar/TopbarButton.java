/*
 * Draws a white icon, chosen by the item type given at construction, centered in a topbar button,
 * and greys it while pressed. setPressed forces a redraw so the tint follows the touch state.
 */
package com.sollabex.sollabex.views.topbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sollabex.sollabex.R;
import com.sollabex.sollabex.activities.base.TopbarActivity.ItemType;

public class TopbarButton extends View
{
	private ItemType type;
	
	public TopbarButton( Context context, ItemType type )
	{
		super( context );
		
		this.type = type;
	}
	
	public ItemType getType()
	{
		return type;
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		Drawable icon = getResources().getDrawable( resourceID() );
		// SRC_ATOP tints only the icon's opaque pixels, so its shape is kept.
		icon.setColorFilter( isPressed() ? Color.GRAY : Color.WHITE, PorterDuff.Mode.SRC_ATOP );
		
		int iconWidth = icon.getIntrinsicWidth();
		int iconHeight = icon.getIntrinsicHeight();
		
		int width = getWidth();
		int height = getHeight();
		
		// The bounds use halved sizes, so an odd intrinsic width such as 25 gives a 24-pixel span.
		icon.setBounds( width / 2 - iconWidth / 2,
					height / 2 - iconHeight / 2,
					width / 2 + iconWidth / 2,
					height / 2 + iconHeight / 2 );
		
		icon.draw( canvas );
	}
	
	@Override
	public void setPressed( boolean pressed )
	{
		super.setPressed( pressed );
		invalidate();
	}
	
	private int resourceID()
	{
		int id = R.drawable.location;

		// StoreExplorer and Locations share one icon, and any type not listed falls back to the
		// edit icon.
		switch ( type )
		{
			case StoreExplorer: case Locations: { id = R.drawable.location; break; }
			case Refresh: { id = R.drawable.refresh; break; }
			case Edit: { id = R.drawable.edit; break; }
			case Info: { id = R.drawable.info; break; }
			case Mentions: { id = R.drawable.mentions; break; }
			case Check: { id = R.drawable.check; break; }
			case Share: { id = R.drawable.share; break; }
            case Menu: { id = R.drawable.menu; break; }
			default: { id = R.drawable.edit; break; }
		}
		
		return id;
	}
}
