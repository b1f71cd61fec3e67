/*
 * Mirrors another RemoteList. It keeps its own copy of that list's items and forwards loading,
 * refreshing and paging state to it. Instances are shared per proxy class, per class and key of
 * the wrapped list, and per session. Each one registers as a delegate of the wrapped list, so
 * loaded pages and refreshes are copied into content and announced again with this list as the
 * source. proxiedItemsForItems is the hook that maps wrapped items to the proxy's items, and the
 * base version passes them through unchanged.
 */
package com.sollabex.sollabex.data.lists;

import com.sollabex.sollabex.data.models.APIObject;

import java.util.ArrayList;
import java.util.List;

/*
    TODO: Account for a scenario where the items returned wrapped by proxiedRemoteList are nested
 */
public class ProxyRemoteList extends RemoteList implements RemoteList.Delegate{
    private ArrayList<APIObject> content = new ArrayList<APIObject>();
    private RemoteList proxiedRemoteList;

    public static ProxyRemoteList proxiedRemoteList(Class _class, RemoteList remoteList) {
        // The cache key joins the wrapped list's class name and key, so the same wrapped list with
        // the same session yields the same proxy while it stays cached.
        ProxyRemoteList thisList = (ProxyRemoteList)getOrCreate(_class, remoteList.getClass().toString() + remoteList.getKey(), remoteList.getSession());

        // Only a newly created proxy is wired up. A cached one already holds its copy and is
        // already a delegate, so items are not copied twice.
        if (thisList.proxiedRemoteList == null) {
            thisList.proxiedRemoteList = remoteList;

            if (remoteList.size() > 0) {
                thisList.content.addAll(thisList.proxiedItemsForItems(remoteList.slice(0, remoteList.size())));
            }

            // The wrapped list holds its delegates weakly, so this registration does not keep the
            // proxy alive.
            remoteList.addDelegate(thisList);
        }

        return thisList;
    }

    protected List<APIObject> proxiedItemsForItems(APIObject[] items) {
        ArrayList<APIObject> proxiedItems = new ArrayList<APIObject>(items.length);

        for (APIObject item : items) {
            proxiedItems.add(item);
        }

        return proxiedItems;
    }

    protected void finalize () throws Throwable {
        this.proxiedRemoteList.removeDelegate(this);
        super.finalize();
    }

    @Override
    public void loadNextPage() {
        this.proxiedRemoteList.loadNextPage();
    }

    @Override
    public void refresh() {
        this.proxiedRemoteList.refresh();
        // The wrapped list's start notification is ignored below, so this call is what tells the
        // proxy's delegates that refreshing started.
        super.refresh();
    }

    @Override
    public boolean isLoadingNextPage() {
        return this.proxiedRemoteList.isLoadingNextPage();
    }

    @Override
    public boolean isRefreshing() {
        return this.proxiedRemoteList.isRefreshing();
    }

    @Override
    public boolean hasNextPage() {
        return this.proxiedRemoteList.hasNextPage();
    }

    @Override
    public void remove(APIObject object) {
        // Only the proxy's copy loses the item; the wrapped list keeps it.
        this.content.remove(object);
        APIObject[] items = new APIObject[]{object};
        for (Delegate delegate : this.getDelegates()) {
            delegate.remoteListRemovedItems(this, items);
        }
    }

    @Override
    public int size() {
        return content.size();
    }

    @Override
    public APIObject get(int index) {
        return content.get(index);
    }

    @Override
    public boolean contains(APIObject object) {
        return content.contains(object);
    }

    @Override
    public void remoteListLoadedNextPage(RemoteList list, int itemsAdded) {
        // Appended items sit at the end of the wrapped list. With size 120 and 20 added, this
        // slices indices 100 to 119.
        APIObject[] objects = list.slice(list.size() - itemsAdded, itemsAdded);
        List<APIObject> items = this.proxiedItemsForItems(objects);
        this.content.addAll(items);

        for (Delegate delegate : this.getDelegates()) {
            delegate.remoteListLoadedNextPage(this, items.size());
        }
    }

    @Override
    public void remoteListStartedRefreshing(RemoteList remoteList) { }

    @Override
    public void remoteListRefreshed(RemoteList list, int itemsAdded) {
        // Refreshed items sit at the front of the wrapped list and are inserted at the front of
        // content in the same order.
        APIObject[] objects = list.slice(0, itemsAdded);
        List<APIObject> items = this.proxiedItemsForItems(objects);
        this.content.addAll(0, items);

        for (Delegate delegate : this.getDelegates()) {
            delegate.remoteListRefreshed(this, items.size());
        }
    }

    @Override
    public void remoteListRemovedItems(RemoteList remoteList, APIObject[] items) { }

    @Override
    public void remoteListEncounteredExceptionLoadingNextPage(RemoteList list, Throwable exception) {
        for (Delegate delegate : this.getDelegates()) {
            delegate.remoteListEncounteredExceptionLoadingNextPage(this, exception);
        }
    }

    @Override
    public void remoteListEncounteredExceptionRefreshing(RemoteList list, Throwable exception) {
        for (Delegate delegate : this.getDelegates()) {
            delegate.remoteListEncounteredExceptionRefreshing(this, exception);
        }
    }
}
