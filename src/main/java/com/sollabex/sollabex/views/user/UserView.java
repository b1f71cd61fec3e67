/*
 * Row for one User. setUser formats the counts and hands them with the display name to
 * TwoLineView.update. A tap opens UserActivity for whichever user is set at the time of the tap.
 */
package com.sollabex.sollabex.views.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.models.UserActivity;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.views.TwoLineView;

/**
 * List row showing the user's avatar, display name and product and follower counts; tapping
 * opens the user's profile.
 */
public class UserView extends TwoLineView {

    private User user;

    public UserView(Context context) {
        super(context);

        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra(TopbarActivity.EXTRA_USER_IDENTIFIER, user.getIdentifier());
                getContext().startActivity(intent);
            }
        });
    }

    public void setUser(User user) {
        this.user = user;

        // A null user is stored, but the previous text stays on screen.
        if (user != null) {
            int followers = user.getFollowerCount();
            int products = user.getProductCount();

            // The plural s is dropped only for exactly one, so 1 product and 0 followers read "1
            // product, 0 followers".
            String detail = String.format(
                    "%d product%s, %d follower%s",
                    products,
                    (products == 1 ? "" : "s"),
                    followers,
                    (followers == 1 ? "" : "s"));

            update(user, user.getDisplayName(), detail);
        }
    }
}
