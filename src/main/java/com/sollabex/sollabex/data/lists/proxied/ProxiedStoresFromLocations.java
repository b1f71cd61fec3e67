/*
 * Maps a page of store locations to the distinct stores that own them, so a store with several
 * locations appears once.
 */
package com.sollabex.sollabex.data.lists.proxied;

import com.sollabex.sollabex.data.lists.ProxyRemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.data.models.StoreLocation;

import java.util.ArrayList;
import java.util.List;

public class ProxiedStoresFromLocations extends ProxyRemoteList {
    @Override
    protected List<APIObject> proxiedItemsForItems(APIObject[] items) {
        List<APIObject> proxied = new ArrayList<APIObject>(items.length);
        for(APIObject object: items) {
            StoreLocation location = (StoreLocation) object;
            Store store = location.getStore();
            // A store is skipped if an earlier location on this page already added it or the
            // inherited contains check finds it.
            if(!proxied.contains(store) && !contains(store)) {
                proxied.add(store);
            }
        }

        return proxied;
    }
}
