/*
 * Lays out the topbar's content row: a bold title at the left, then either item-type buttons or a
 * login/register link at the right, and optionally a rotating triangle beside the title. The
 * logged-in flag decides which right-hand widgets exist. needsExpandable decides whether the
 * triangle is created, along with a click target covering the title and triangle. The right-hand
 * widgets are placed first, and the space they leave bounds how far the title and triangle may
 * extend.
 */
package com.sollabex.sollabex.views.topbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.sollabex.sollabex.activities.base.TopbarActivity.ItemType;
import com.sollabex.sollabex.activities.utility.OAuthActivity;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.PressableTextView;
import com.sollabex.sollabex.views.TriangleView;

import java.util.ArrayList;

public class TopbarPrimaryView extends ViewGroup
{
	private static final int TRIANGLE_WIDTH = 13;
	private static final int TRIANGLE_HEIGHT = 10;

	/**
	 * Field initializers run after the super constructor, so getContext() is already set here.
	 */
	private TextView textView = new TextView( getContext() );
	private TriangleView triangleView;
	private TopbarClickTargetView topbarClickTargetView;
	private ArrayList< TopbarButton > buttons;
    private LoginRegisterView loginRegister;

	private boolean triangleExpanded;

	public TopbarPrimaryView( Context context,
							CharSequence text,
							ItemType[] itemTypes,
							View.OnClickListener listener,
							boolean needsExpandable, boolean isLoggedIn )
	{
		super( context );

		// A null title becomes a single space, so the text view still has a line to measure, and
		// that line sets this view's height.
		textView.setText( text == null ? " " : text );
		textView.setBackgroundColor( Color.TRANSPARENT );
		textView.setTextColor( Color.WHITE );
		textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, Typography.LARGE );
		textView.setTypeface( Typeface.DEFAULT_BOLD );
		textView.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		addView( textView );
		
		if ( isLoggedIn )
        {
            buttons = new ArrayList<TopbarButton>();
            for (ItemType itemType : itemTypes)
            {
                TopbarButton button = new TopbarButton(context, itemType);
                button.setOnClickListener(listener);
                buttons.add(button);
                addView(button);
            }
        }
        else
        {
            loginRegister = new LoginRegisterView(context);
            addView(loginRegister);
            // Tapping the link starts the OAuth activity from this view's context.
            loginRegister.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getContext(), OAuthActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }

		if ( needsExpandable )
		{
			triangleView = new TriangleView( context );

			addView( triangleView );

			topbarClickTargetView = new TopbarClickTargetView( context );
			// Shares the caller's listener, so taps on the title area arrive through the same
			// handler as the item buttons' taps.
			topbarClickTargetView.setOnClickListener( listener );
			addView( topbarClickTargetView );
		}
	}
	
	public View getTopbarClickTargetView()
	{
		return topbarClickTargetView;
	}

	public void setTitle( CharSequence title )
	{
		textView.setText( title );
	}

	public boolean isTriangleExpanded()
	{
		return triangleExpanded;
	}

	/**
	 * Only valid when built with needsExpandable, since triangleView exists only then. Repeating
	 * the current value does nothing.
	 */
	public void setTriangleExpanded( boolean expanded )
	{
		if ( expanded != triangleExpanded )
		{
			triangleExpanded = expanded;

			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			{
				triangleView.setRotation( expanded ? 180 : 0 );
			}
			else
			{
				// On the old platform, the rotation is done by a 1 ms animation held in place by
				// fillAfter, pivoting near the triangle's scaled center.
				RotateAnimation animation = new RotateAnimation( expanded ? 0 : 180, expanded ? 180 : 0, Metrics.scale( TRIANGLE_WIDTH ) / 2, Metrics.scale( TRIANGLE_HEIGHT / 2 ) );
				animation.setDuration( 1 );
				animation.setFillAfter( true );
				triangleView.startAnimation( animation );
			}
		}
	}
	
	/**
	 * Unlike setTriangleExpanded, this animates even when the state is unchanged; the old-platform
	 * path runs for 250 ms.
	 */
	public void setTriangleExpandedWithAnimation( boolean expanded )
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		{
			triangleExpanded = expanded;
			triangleView.animate().rotation( expanded ? 180 : 0 );
		}
		else
		{
			triangleExpanded = expanded;
			RotateAnimation animation = new RotateAnimation( expanded ? 0 : 180, expanded ? 180 : 0, Metrics.scale( TRIANGLE_WIDTH ) / 2, Metrics.scale( TRIANGLE_HEIGHT / 2 ) );
			animation.setDuration( 250 );
			animation.setFillAfter( true );
			triangleView.startAnimation( animation );
		}
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int padding = Geometry.padding();

		int usualMeasureSpec = MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		measureChildren( usualMeasureSpec, usualMeasureSpec );

		// The height is the title's line height plus padding above and below; the width is
		// whatever the parent offers.
		setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ),
							textView.getMeasuredHeight() + padding * 2 );
	}

	@Override
	protected void onLayout( boolean changed,
							int l, int t,
							int r, int b )
	{
		int width = getWidth();
		int height = getHeight();

		int padding = Geometry.padding();

		// Each item button is as wide as the bar is tall plus padding.
		int buttonSideLength = height + padding;
		
		int buttonsLimitX = width;
		
		if ( buttons != null )
		{
			// Buttons fill from the right edge leftward, so the first item type ends up rightmost.
			// At width 360, height 48 and padding 8, two buttons sit at 304-360 and 248-304,
			// leaving a limit of 248.
			for ( TopbarButton button : buttons )
			{
				buttonsLimitX -= buttonSideLength;
				button.layout( buttonsLimitX, 0, buttonsLimitX + buttonSideLength, height );
			}
		}
		else
		{
		    // When logged out, the link sits one padding in from the right edge, and its left edge
		    // becomes the limit.
		    buttonsLimitX -= loginRegister.getMeasuredWidth() + padding;
		    loginRegister.layout( buttonsLimitX, 0, width - padding, height );
		}

		int measuredTextWidth = textView.getMeasuredWidth();

		// The title ends at its own measured width plus padding, or one padding before the
		// right-hand widgets, whichever is smaller.
		int textViewMaxX = Math.min( measuredTextWidth + padding, buttonsLimitX - padding );

		if ( triangleView != null )
		{
			int triangleWidth = Metrics.scale( TRIANGLE_WIDTH );
			int triangleHeight = Metrics.scale( TRIANGLE_HEIGHT );

			// Also leaves room for the triangle and two paddings. A 120-wide title with limit 248
			// and a 13-wide triangle keeps 128, which places the triangle at 136-149 and the click
			// target at 0-157.
			textViewMaxX = Math.min( textViewMaxX, buttonsLimitX - padding * 2 - triangleWidth );

			triangleView.layout( padding + textViewMaxX, height / 2 - triangleHeight / 2, padding + textViewMaxX + triangleWidth, height / 2 + triangleHeight / 2 );
			topbarClickTargetView.layout( 0, 0, textViewMaxX + triangleWidth + padding * 2, height );

		}

		int textViewHeight = textView.getMeasuredHeight();
		textView.layout( padding, height / 2 - textViewHeight / 2, textViewMaxX, height / 2 + textViewHeight / 2 );
	}
	
	/**
	 * Only usable when built logged in, since the list exists only then. Returns null when no
	 * button has that type.
	 */
	public View getButton( ItemType itemType )
	{
		for ( TopbarButton button : buttons )
			if ( button.getType() == itemType )
				return button;
		
		return null;
	}

	/**
	 * An invisible view spanning the title and triangle; it greys both while pressed so they share
	 * one press highlight.
	 */
	private class TopbarClickTargetView extends View
	{
		private TopbarClickTargetView( Context context )
		{
			super( context );
		}

		@Override
		public void setPressed( boolean pressed )
		{
			super.setPressed( pressed );

			if ( pressed )
			{
				triangleView.setColor( Color.GRAY );
				textView.setTextColor( Color.GRAY );
			}
			else
			{
				triangleView.setColor( Color.WHITE );
				textView.setTextColor( Color.WHITE );
			}
		}
	}

    /**
     * Shows the login/register text, greyed while pressed and sized to the text.
     */
    private class LoginRegisterView extends ViewGroup
    {
        private TextView textView;

        private LoginRegisterView(Context context)
        {
            super(context);

            textView = new PressableTextView(context);
            textView.setText("Login or Register");
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
            addView(textView);
        }

        @Override
        public void setPressed(boolean pressed)
        {
            super.setPressed(pressed);

            textView.setTextColor(pressed ? Color.GRAY : Color.WHITE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Passes the parent's specs straight through, so this view takes exactly the text's
            // measured size.
            textView.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(textView.getMeasuredWidth(), textView.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            int height = getHeight();

            int measuredHeight = getMeasuredHeight();
            int width = getWidth();
            textView.layout(0, height / 2 - measuredHeight / 2, width, height / 2 + measuredHeight / 2);
        }
    }
}
