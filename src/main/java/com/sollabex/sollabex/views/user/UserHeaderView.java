/*
 * A profile header with the avatar on the left and the name, location and website stacked to its
 * right. The constructor fixes the user, registers for three keys and calls keyObservableChanged
 * once per key to fill in the first text. Layout collapses empty lines so the non-empty ones stack
 * without gaps. A click on the website opens it with a VIEW intent.
 */
package com.sollabex.sollabex.views.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.PressableTextView;
import com.sollabex.sollabex.views.images.ImageRepresentationView;

import java.net.URL;

public class UserHeaderView extends ViewGroup implements KeyObservable.Observer, View.OnClickListener
{
    /**
     * The avatar size is in unscaled units and goes through Metrics.scale on every measure and
     * layout. TEXT_PADDING is added as raw pixels.
     */
    private final int AVATAR_SIZE = 100;
    private final int TEXT_PADDING = 2;
    
    private User user;
    private ImageRepresentationView avatar;
    private TextView name;
    private TextView location;
    private PressableTextView website;
    
    public UserHeaderView(Context context, User user)
    {
        super(context);
        
        this.user = user;
        
        this.avatar = new ImageRepresentationView(context);
        // The user itself is given as the image source, at the large size.
        this.avatar.setImageRepresentationAndSize(user, ImageRepresentationSize.Large);
        this.addView(this.avatar);

        this.name = new TextView(context);
        this.name.setTypeface(Typeface.DEFAULT_BOLD);
        this.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.LARGE);
        this.name.setTextColor(Color.BLACK);
        this.addView(this.name);
        
        this.location = new TextView(context);
        this.location.setTextColor(Appearance.DETAIL_TEXT_GRAY);
        this.addView(this.location);
        
        this.website = new PressableTextView(context);
        this.website.setOnClickListener(this);
        this.website.setDefaultTextColor(Appearance.DETAIL_TEXT_GRAY);
        this.website.setPressedTextColor(Color.BLACK);
        this.addView(this.website);

        String[] properties = {"displayName", "location", "website"};
        
        for (String property : properties)
        {
            user.addObserver(this, property);
            // Calling the change handler straight away fills each text view without waiting for a
            // change.
            this.keyObservableChanged(user, property);
        }
    }

    public void keyObservableChanged(Object observable, String key)
    {
        // Any key other than displayName or location is treated as the website.
        if (key.equals("displayName"))
            this.name.setText(this.user.getDisplayName());
        else if (key.equals("location"))
            this.location.setText(this.user.getLocation());
        else
        {
            URL webURL = this.user.getWebsite();
            
            if (webURL != null)
            {
                // The underline spans the whole URL string.
                SpannableString spannable = new SpannableString(webURL.toString());
                spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
                this.website.setText(spannable);
            }
            else
                this.website.setText(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int avatarSize = Metrics.scale(AVATAR_SIZE);
        
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Text views are measured at their natural size, with no width limit.
        this.measureChildren(unspecified, unspecified);
        
        // The height depends only on the avatar and the padding, not on how much text is stacked
        // beside it.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (avatarSize + Geometry.padding() * 2));
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int avatarSize = Metrics.scale(AVATAR_SIZE);
        int padding = Geometry.padding();
        
        this.avatar.layout(padding, padding, padding + avatarSize, padding + avatarSize);
        
        int width = this.getWidth();
        int y = padding;
        
        // Example with a padding of 10, a 30-pixel name, an empty location and a 20-pixel website:
        // the name spans 10..40 and the website 42..62. Empty views get a zero rectangle, so no
        // earlier position is left behind.
        for (TextView view : new TextView[] {this.name, this.location, this.website})
        {
            CharSequence text = view.getText();

            if (text != null && text.length() > 0)
            {
                int height = view.getMeasuredHeight();
                // Text starts one padding to the right of the avatar and stretches to one padding
                // from the right edge.
                view.layout(padding * 2 + avatarSize, y, width - padding, y + height);
                y += height + TEXT_PADDING;
            }
            else
                view.layout(0, 0, 0, 0);
        }
    }

    public void onClick(View v)
    {
        // The URL is read from the user at click time rather than from the displayed text, and
        // nothing happens when there is none.
        URL url = this.user.getWebsite();
        
        if (url != null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
            this.getContext().startActivity(intent);
        }
    }
}
