/*
 * A store list fetched from stores.json and kept under the fixed key "TrendingStores" for the
 * given session. Both factory methods use that key, so the cached lookup finds what
 * trendingStoresForSession created. Requests carry nothing beyond what the superclass builds.
 */
package com.sollabex.sollabex.data.lists.unowned.stores;

import com.sollabex.sollabex.data.lists.unowned.UnownedRemoteStoreList;
import com.sollabex.sollabex.data.models.Session;

/**
 * Trending stores
 * 
 */
public class TrendingStores extends UnownedRemoteStoreList {

    public static TrendingStores trendingStoresForSession(Session session) {
        return (TrendingStores) getOrCreate(TrendingStores.class, "TrendingStores", session);
    }

    public static TrendingStores cachedTrendingStoresForSession(Session session) {
        return (TrendingStores) getCached(TrendingStores.class, "TrendingStores", session);
    }

    @Override
    protected String pathForURL() {
        return "stores.json";
    }

}
