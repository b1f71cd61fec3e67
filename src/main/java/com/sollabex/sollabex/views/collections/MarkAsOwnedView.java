/*
 * Shows a two-line "Mark as Owned" control with the image of the first product the session's user
 * owns. Two sources feed it. The user's owned-products RemoteList calls back as a delegate to set
 * the image from its first item. A Query observed on its "state" key sets the label, the
 * owned-count subtitle and the green or red colors. The constructor makes both registrations, and
 * finalize undoes them.
 */
package com.sollabex.sollabex.views.collections;

import android.content.Context;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.user.UserOwns;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.data.query.Query;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.KeyObservable;
import com.sollabex.sollabex.views.TwoLineView;

public class MarkAsOwnedView extends TwoLineView implements RemoteList.Delegate, KeyObservable.Observer {
    
    private RemoteList ownedProducts;
    private Session session;
    private Query query;

    public MarkAsOwnedView(Context context, Query query, Session session) {
        super(context);
        
        // To show first image
        this.ownedProducts = UserOwns.ownsForUserIdentifierInSession(session.getUserIdentifier(), session);
        this.ownedProducts.addDelegate(this);
        
        // An empty list fetches its first page, and a list that already holds items is refreshed;
        // either path reports back through the delegate methods below.
        if (this.ownedProducts.size() == 0) {
            this.ownedProducts.loadNextPage();
        } else {
            this.ownedProducts.refresh();
        }
        
        // To show 'Mark as Owned'
        this.session = session;
        this.query = query;
        
        query.addObserver(this, "state");
        // Calling the observer once applies the query's current state right away instead of
        // waiting for its next change.
        keyObservableChanged(query, "state");
    }

    @Override
    protected void finalize() throws Throwable {
        this.query.removeObserver(this, "state");
        
        this.ownedProducts.removeDelegate(this);
        
        super.finalize();
    }
    
    @Override
    public void keyObservableChanged(Object observable, String key) {
        // The count comes only from the cached user object; with no cached user the subtitle stays
        // empty.
        User user = User.cachedObject(User.class, 
                                            session.getUserIdentifier(), 
                                            session);
        String countFormat = "";
        
        if (user != null) {
            int ownsCount = user.getOwnsCount();
            // Example: 1 gives "1 product", while 0 and 2 give "0 products" and "2 products".
            countFormat = String.format("%d product%s", ownsCount, ownsCount == 1 ? "" : "s");
        }
        
        // An Unknown state blanks both lines and leaves the colors as they were.
        if (this.query.getState() == Query.State.Unknown) {
            update("", "");
        } else if (query.yes()) {
            update("Marked as Owned", countFormat);
            updateColors(Appearance.GREEN, Appearance.GREEN);
        } else {
            update("Mark as Owned", countFormat);
            updateColors(Appearance.RED, Appearance.RED);
        }
    }
    
    @Override
    public void remoteListStartedRefreshing(RemoteList list) {
        // NOP
    }

    @Override
    public void remoteListRefreshed(RemoteList list, int itemsAdded) {
        // This reads ownedProducts while the other callbacks read the list argument; each shows
        // item 0, or clears the image when the list is empty.
        if (this.ownedProducts.size() > 0) {
            update((ImageRepresentation)this.ownedProducts.get(0));
        } else {
            update(null);
        }
    }

    @Override
    public void remoteListLoadedNextPage(RemoteList list, int itemsAdded) {
        if (list.size() > 0) {
            update((ImageRepresentation)list.get(0));
        } else {
            update(null);
        }
    }

    @Override
    public void remoteListEncounteredExceptionRefreshing(RemoteList list,
            Throwable exception) {
        // NOP
    }

    @Override
    public void remoteListEncounteredExceptionLoadingNextPage(RemoteList list,
            Throwable exception) {
        // NOP
    }

    @Override
    public void remoteListRemovedItems(RemoteList list, APIObject[] items) {
        if (list.size() > 0) {
            update((ImageRepresentation)list.get(0));
        } else {
            update(null);
        }
    }
}
