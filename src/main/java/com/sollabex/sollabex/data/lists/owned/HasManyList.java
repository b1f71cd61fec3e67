/*
 * Builds the list's URL path, e.g. users/42/stores.json, from owner path, identifier and key.
 */
package com.sollabex.sollabex.data.lists.owned;

public abstract class HasManyList extends OwnedRemoteList {

    @Override
    protected String pathForURL() {
        return getOwnerAPIPath()+"/"+getOwnerIdentifier()+"/"+JSONArrayKey()+".json";
    }
}
