/*
 * Base of the paged lists. It defines the operations and delegate callbacks each list offers, plus
 * a static factory that shares one instance per class, key and session. getOrCreate builds lists
 * through the no-argument constructor and then sets session and key, so these are null during a
 * subclass constructor. A weak-valued map serves lookups, a 20-entry LRU cache keeps recently
 * requested lists reachable, and delegates are held weakly.
 */
package com.sollabex.sollabex.data.lists;

import android.support.v4.util.LruCache;
import android.util.Log;

import com.google.common.collect.MapMaker;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Session;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentMap;

/*
    Provides paged access to a remote list of objects.
    Concrete subclasses should provide the means to load a new page and hold the data.
 */
public abstract class RemoteList {
    /**
     * Strongly holds the 20 lists most recently returned by getOrCreate. Without it, weakCache
     * alone would let an unreferenced list be collected.
     */
    static LruCache<String, RemoteList> strongCache = new LruCache<String, RemoteList>(20);
    /**
     * Entries vanish once their list is no longer strongly referenced elsewhere. getCached looks
     * only here.
     */
    static ConcurrentMap<String, RemoteList> weakCache = new MapMaker().weakValues().makeMap();

    private Session session;
    private String key;
    /**
     * A delegate referenced nowhere else drops out without removeDelegate, and adding the same
     * delegate twice keeps one entry.
     */
    private Set<Delegate> delegates = Collections.newSetFromMap(new WeakHashMap<Delegate, Boolean>());

    public static interface Delegate {
        public void remoteListStartedRefreshing(RemoteList remoteList);

        public void remoteListRefreshed(RemoteList remoteList, int itemsAdded);
        public void remoteListEncounteredExceptionRefreshing(RemoteList remoteList, Throwable exception);

        public void remoteListLoadedNextPage(RemoteList remoteList, int itemsAdded);
        public void remoteListEncounteredExceptionLoadingNextPage(RemoteList remoteList, Throwable exception);

        public void remoteListRemovedItems(RemoteList remoteList, APIObject[] items);
    }

    private static String getCacheKey(Class _class, String key, Session session) {
        // The class string, key and session string are joined without separators. With no session
        // the text "anonymous" is used, and a null key becomes "null".
        return String.format("%s%s%s", _class.toString(), key, session != null ? session.toString() : "anonymous");
    }

    protected static RemoteList getCached(Class _class, String key, Session session) {
        return weakCache.get(getCacheKey(_class, key, session));
    }

    /**
     * Every call, hit or miss, marks the list as recently used in strongCache. If instantiation
     * fails, for example when there is no accessible no-argument constructor, the error is logged
     * and null is returned.
     */
    protected static RemoteList getOrCreate(Class _class, String key, Session session) {
        RemoteList thisList = null;
        try {
            String cacheKey = getCacheKey(_class, key, session);
            thisList = weakCache.get(cacheKey);

            if(thisList == null) {
                thisList = (RemoteList)_class.newInstance();
                thisList.session = session;
                thisList.key = key;

                weakCache.put(cacheKey, thisList);
            }

            strongCache.put(cacheKey, thisList);
        } catch (Exception ex) {
            Log.d("Sollabex", "Failed to create or retrieve remote list", ex);
            thisList = null;
        }

        return thisList;
    }

    protected RemoteList() {
    }

    public Session getSession() {
        return this.session;
    }

    protected String getKey() { return this.key; }

    public abstract int size();

    /*
        Loads the next page of items
     */
    public abstract void loadNextPage();

    /*
        Refreshes the list from the beginning. The base implementation notifies delegates that
        refreshing has started.
     */
    public void refresh() {
        for (Delegate delegate : delegates) {
            delegate.remoteListStartedRefreshing(this);
        }
    }

    /*
        Retrieves a slice of the loaded objects.
     */
    public APIObject[] slice(int start, int count) {
        // Reads count consecutive items through get, so start 10 and count 3 reads indices 10 to
        // 12. A count of 0 gives an empty array, and out-of-range indices fail in get.
        APIObject[] items = new APIObject[count];
        for (int i = 0; i < count; i++) {
            items[i] = this.get(start + i);
        }

        return items;
    }

    public abstract APIObject get(int index);
    public abstract boolean contains(APIObject object);
    public abstract void remove(APIObject object);

    public abstract boolean isLoadingNextPage();
    public abstract boolean isRefreshing();
    public abstract boolean hasNextPage();

    protected Set<Delegate> getDelegates() {
        return this.delegates;
    }

    public void addDelegate(Delegate delegate) {
        this.delegates.add(delegate);
    }

    public void removeDelegate(Delegate delegate) {
        this.delegates.remove(delegate);
    }
};
