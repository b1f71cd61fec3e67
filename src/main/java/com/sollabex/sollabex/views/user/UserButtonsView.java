/*
 * A profile row of three equal-width buttons. Followers and following are always present; the
 * third slot holds a Settings button for the session user or a follow button for anyone else.
 * setUser adds or removes the third button and passes the user to the other two. Measuring takes
 * the tallest button plus padding, and layout splits the width into three slots. Clicks on
 * followers or following open a list activity with the user's identifier, while Settings opens the
 * settings screen.
 */
package com.sollabex.sollabex.views.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.UserFollowersActivity;
import com.sollabex.sollabex.activities.models.UserFollowingActivity;
import com.sollabex.sollabex.activities.utility.SettingsActivity;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.buttons.FollowButton;
import com.sollabex.sollabex.views.buttons.FollowingButton;
import com.sollabex.sollabex.views.buttons.OneLineButton;
import com.sollabex.sollabex.views.buttons.UserFollowersButton;

public class UserButtonsView extends ViewGroup implements View.OnClickListener
{
    private UserFollowersButton followers;
    private FollowingButton following;
    private FollowButton follow;
    private OneLineButton settings;
    /**
     * Set only by setUser; onClick reads its identifier, so setUser must have been called before
     * followers or following can be clicked.
     */
    private User user;
    
    public UserButtonsView(Context context)
    {
        super(context);
        
        this.followers = new UserFollowersButton(context);
        this.followers.setOnClickListener(this);
        this.addView(this.followers);
        
        this.following = new FollowingButton(context);
        this.following.setOnClickListener(this);
        this.addView(this.following);
    }
    
    public User getUser()
    {
        return this.user;
    }
    
    public void setUser(User user)
    {
        // The user must be non-null. The third-slot buttons are created lazily and reused across
        // calls, and each branch removes the opposite button, so at most one of follow and
        // settings is attached at a time.
        if (user.isSessionUser())
        {
            if (this.follow != null)
            {
                this.removeView(this.follow);
                this.follow = null;
            }
            
            if (this.settings == null)
            {
                this.settings = new OneLineButton(this.getContext());
                this.settings.setDefaultColor(Appearance.BLUE);
                this.settings.setText("Settings");
                this.settings.setOnClickListener(this);
                this.addView(this.settings);
            }
        }
        else
        {
            if (this.follow == null)
            {
                this.follow = new FollowButton(this.getContext());
                this.addView(this.follow);
            }
            
            if (this.settings != null)
            {
                this.removeView(this.settings);
                this.settings = null;
            }
            
            // The follow button is reused when it already exists, so it is pointed at the new user
            // on every call.
            this.follow.setQueryable(user);
        }
        
        this.user = user;
        this.following.setUser(user);
        this.followers.setUser(user);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured without limits because onLayout later forces their widths and
        // heights.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        
        this.measureChildren(unspecified, unspecified);
        
        int height = 0;
        
        // The third entry is whichever of follow or settings exists; before setUser both are null
        // and the slot counts as 0.
        for (View v : new View[] {this.followers, this.following, (this.follow != null ? this.follow : this.settings)})
            height = Math.max(height, (v != null ? v.getMeasuredHeight() : 0));
        
        // Example with a padding of 10 and a tallest button of 40: the height is 60. onLayout
        // makes the buttons 50 tall from the top, which leaves one padding below them.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (height + (Geometry.padding() * 2)));
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int padding = Geometry.padding();
        int width = this.getWidth();
        int height = this.getHeight();
        
        View rightView = (this.follow == null ? this.settings : this.follow);
        // Four paddings cover the left edge, the two gaps and the right edge, and the rest is
        // split in three. The result is capped at twice the followers button's width. Example:
        // width 340 and padding 10 give 100; if followers measures 40, the cap of 80 wins and the
        // spare space stays on the right.
        int maxButtonWidth = Math.min((width - (padding * 4)) / 3, (this.followers.getMeasuredWidth() * 2));
        int buttonHeight = height - padding;
        
        this.followers.layout(padding, 0, padding + maxButtonWidth, buttonHeight);
        // Each slot starts at one padding per slot to its left plus the widths of the earlier
        // slots: 10, 100 and 190 in the capped example above.
        this.following.layout((padding * 2) + maxButtonWidth, 0, (padding * 2) + maxButtonWidth + maxButtonWidth, buttonHeight);
        // Before setUser neither follow nor settings exists, and the third slot stays empty.
        if (rightView != null)
            rightView.layout((padding * 3) + maxButtonWidth + maxButtonWidth, 0, (padding * 3) + maxButtonWidth + maxButtonWidth + maxButtonWidth, buttonHeight);
    }
    
    public void onClick(View v)
    {
        Intent intent;
        
        // The follow button never gets this view as its listener, so only these three branches
        // apply.
        if (v == this.followers)
        {
            intent = new Intent(this.getContext(), UserFollowersActivity.class);
            intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, this.user.getIdentifier());
            this.getContext().startActivity(intent);
        }
        else if (v == this.following)
        {
            intent = new Intent(this.getContext(), UserFollowingActivity.class);
            intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, this.user.getIdentifier());
            this.getContext().startActivity(intent);
        }
        else if (v == this.settings)
        {
            intent = new Intent(this.getContext(), SettingsActivity.class);
            this.getContext().startActivity(intent);
        }
    }
}
