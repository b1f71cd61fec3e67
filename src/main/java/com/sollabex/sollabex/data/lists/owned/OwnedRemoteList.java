/*
 * Ties a remote list to one owner, such as a user or collection, and reaches the shared list cache
 * under the owner path followed by the owner identifier. The owner fields are filled only by
 * getOrCreate; getCached hands back the cached list as it stands.
 */
package com.sollabex.sollabex.data.lists.owned;

import com.sollabex.sollabex.data.lists.HTTPRemoteList;
import com.sollabex.sollabex.data.models.Session;

public abstract class OwnedRemoteList extends HTTPRemoteList {

    private String ownerAPIPath;
    private String ownerIdentifier;

    public String getOwnerIdentifier() {
        return ownerIdentifier;
    }
    public String getOwnerAPIPath() { return ownerAPIPath; }

    // Lists are cached under the owner's API path joined with the owner's identifier.
    protected static OwnedRemoteList getCached(Class c, String pathToLookUnder, String ownerIdentifier, Session session) {
        // The two parts are concatenated with no separator, so "collections" and "7" give the key
        // "collections7".
        return (OwnedRemoteList) getCached(c, pathToLookUnder + ownerIdentifier, session);
    }

    protected static OwnedRemoteList getOrCreate(Class c, String pathToLookUnder, String ownerIdentifier, Session session) {
        OwnedRemoteList remoteList = (OwnedRemoteList)getOrCreate(c, pathToLookUnder + ownerIdentifier, session);
        // Assigned on every call, so a cached list gets the owner it was just requested for.
        remoteList.ownerAPIPath = pathToLookUnder;
        remoteList.ownerIdentifier = ownerIdentifier;
        return remoteList;
    }
}
