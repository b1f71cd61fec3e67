/*
 * Shows a user's description in a single text view and keeps it current by observing the user's
 * "description" key. setUser moves that registration from the old user to the new one, and
 * finalize clears it. The height collapses to two paddings when the text is empty.
 */
package com.sollabex.sollabex.views.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.KeyObservable;

public class UserDescriptionView extends ViewGroup implements KeyObservable.Observer
{
    private User user;
    private TextView textView;
    
    public UserDescriptionView(Context context)
    {
        super(context);

        this.textView = new TextView(context);
        this.textView.setTextColor(Color.BLACK);
        this.addView(this.textView);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Setting the user to null removes this view's observer from the user it was watching.
        this.setUser(null);
        
        super.finalize();
    }
    
    public User getUser()
    {
        return this.user;
    }

    public void setUser(User user)
    {
        // The observer is removed from the previous user first, so a view reused for another user
        // stops reacting to the old one.
        if (this.user != null)
            this.user.removeObserver(this, "description");
        
        this.user = user;
        
        if (this.user != null)
        {
            this.textView.setText(user.getDescription());
            this.user.addObserver(this, "description");
        }
        else
            this.textView.setText(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int padding = Geometry.padding();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The text is limited to the width minus the side paddings but may be narrower; its height
        // is unbounded so it can wrap freely.
        this.textView.measure(MeasureSpec.makeMeasureSpec(width - (padding * 2), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Example with a padding of 10: empty text gives 20, and a 50-pixel text gives 80.
        int height = (this.textView.getText() == null || this.textView.getText().length() == 0 ? padding * 2 : this.textView.getMeasuredHeight() + (padding * 3));
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int padding = Geometry.padding();
        // The text starts half a padding from the top, and its bottom is one padding above the
        // view's bottom. For a height of 80 and a padding of 10 that is 5..70, and the text spans
        // the full width inside the side paddings.
        int top = (int)(padding * 0.5);
        
        this.textView.layout(padding, top, this.getWidth() - padding, this.getHeight() - padding);
    }

    /**
     * The observable and key are ignored; the description is simply read again from the current
     * user.
     */
    public void keyObservableChanged(Object observable, String key)
    {
        if (this.user != null)
            this.textView.setText(this.user.getDescription());
    }
}
