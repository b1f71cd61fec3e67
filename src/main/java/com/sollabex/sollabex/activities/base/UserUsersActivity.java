/*
 * A user list screen: it reads the user identifier from the intent, asks the subclass for that
 * user's remote list and shows it with UsersAdapter and no footer space. Subclasses decide which
 * list of users is fetched.
 */
package com.sollabex.sollabex.activities.base;

import android.os.Bundle;

import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.adapters.UsersAdapter;
import com.sollabex.sollabex.data.lists.RemoteList;

public abstract class UserUsersActivity extends RemoteListActivity {

    @Override
    protected void onInitialize(Bundle extras) {
        super.onInitialize(extras);

        // Null when the intent has no user extra; it is passed on to remoteListForUserIdentifier
        // as it is.
        String userIdentifier = getIntent().getStringExtra(TopbarActivity.EXTRA_USER_IDENTIFIER);
        setRemoteList(remoteListForUserIdentifier(userIdentifier));
    }

    @Override
    protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
        return new UsersAdapter(remoteList);
    }

    @Override
    protected int footerHeight() {
        return 0;
    }
    
    public abstract RemoteList remoteListForUserIdentifier(String userIdentifier);

}
