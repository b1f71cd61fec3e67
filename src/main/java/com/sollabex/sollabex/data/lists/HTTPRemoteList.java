/*
 * Keeps a local list of API objects and fills it with JSON GET requests to a path chosen by the
 * subclass: one request appends the next page and another refreshes from the start. loadNextPage
 * and refresh start a request only when the matching field is null, and those fields also serve as
 * the loading flags. When a response arrives, requestFinishedWithJSON compares it with
 * nextPageRequest to decide how to merge the items. Subclasses supply the path, the key of the
 * response array and the parsing, and results and failures go to the delegates registered on the
 * base list.
 */
package com.sollabex.sollabex.data.lists;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    A list that fetches items from the API. Fetching is done asynchronously through the JSONRequest API
 */
public abstract class HTTPRemoteList extends RemoteList implements JSONRequest.Delegate{
    /**
     * Sent as the limit parameter of each page request.
     */
    private static final int ITEMS_PER_PAGE = 50;

    /**
     * Starts true so the first page may be loaded, and is set false once a page adds no new items.
     */
    private boolean hasNextPage = true;
    private ArrayList<APIObject> backing = new ArrayList<APIObject>();
    /**
     * Non-null while a page request is pending. requestFinishedWithJSON and requestFailed compare
     * by identity against it to tell page responses from refresh responses.
     */
    JSONRequest nextPageRequest;
    JSONRequest refreshRequest;

    /*
        Gets the response JSON object key that will contain the list items
     */
    abstract protected String JSONArrayKey();

    /*
        Parses the items in the JSON array to objects
     */
    abstract protected APIObject[] parseJSONToObjects(JSONArray JSONObjects) throws JSONException;

    /*
        Where to make the request to
     */
    abstract protected String pathForURL();

    protected URL URLForRequest() {
        return API.URLForPath(pathForURL());
    }

    /*
        Builds the request for the next page
     */
    protected JSONRequest buildRequestForNextPage() {
        JSONRequest request = new JSONRequest(this.URLForRequest(), Method.GET, this);
        if (this.getSession() != null) {
            request.setParameter("access_token", this.getSession().getAccessToken());
        }

        request.setParameter("limit", ITEMS_PER_PAGE);
        // The offset is the number of items already held, so with 100 items loaded the request
        // asks for limit 50 and offset 100.
        request.setParameter("offset", this.size());
        return request;
    }

    /*
        Builds the request for refreshing. The request here will start from the beginning of the list
     */
    protected JSONRequest buildRequestForRefresh() {
        // No limit or offset is set, so the server decides where the refreshed results start and
        // how many there are.
        JSONRequest request = new JSONRequest(this.URLForRequest(), Method.GET, this);
        if (this.getSession() != null) {
            request.setParameter("access_token", this.getSession().getAccessToken());
        }

        return request;
    }

    @Override
    public void loadNextPage() {
        // Calls made while a page request is pending are ignored.
        if (this.nextPageRequest == null) {
            this.nextPageRequest = this.buildRequestForNextPage();
            this.nextPageRequest.start();
        }
    }

    @Override
    public void refresh() {
        if (this.refreshRequest == null) {
            this.refreshRequest = this.buildRequestForRefresh();
            this.refreshRequest.start();
            // Delegates hear that refreshing started only when a new request was actually started.
            super.refresh();
        }
    }

    @Override
    public boolean isLoadingNextPage() {
        return this.nextPageRequest != null;
    }

    @Override
    public boolean isRefreshing() {
        return this.refreshRequest != null;
    }

    @Override
    public boolean hasNextPage() {
        return this.hasNextPage;
    }

    @Override
    public void remove(APIObject object) {
        this.backing.remove(object);
        APIObject[] items = new APIObject[]{object};
        for (Delegate delegate : this.getDelegates()) {
            delegate.remoteListRemovedItems(this, items);
        }
    }

    @Override
    public int size() {
        return this.backing.size();
    }

    @Override
    public APIObject get(int index) {
        return this.backing.get(index);
    }

    @Override
    public boolean contains(APIObject object) {
        return backing.contains(object);
    }

    /*
        JSONRequest delegate.
     */
    @Override
    public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON) {
        // Any exception while reading the response, such as a missing "response" object or array
        // key, or a parse failure, is passed to requestFailed for the same request.
        try {
            JSONObject response = JSON.getJSONObject("response");
            JSONArray JSONObjects = response.getJSONArray(this.JSONArrayKey());
            APIObject[] items = this.parseJSONToObjects(JSONObjects);
            int addedItems = 0;

            // Any response that is not from the current page request is handled as a refresh.
            if (request != nextPageRequest) {
                // Refresh request, inserts new items at the top of the list
                int itemsAddedAtIndex = 0;

                for (APIObject item : items) {
                    // New items are inserted at the front, in response order, until the first one
                    // already held. For example, held [C,D] and response [A,B,C,E] give [A,B,C,D]
                    // with 2 added, and E is never looked at.
                    if (this.backing.contains(item)) {
                        break;
                    }

                    this.backing.add(itemsAddedAtIndex, item);
                    itemsAddedAtIndex++;
                }

                addedItems = itemsAddedAtIndex;

                for (Delegate delegate : this.getDelegates()) {
                    delegate.remoteListRefreshed(this, addedItems);
                }

                // Cleared only after delegates are notified, so isRefreshing still reports true
                // inside remoteListRefreshed.
                refreshRequest = null;
            } else {
                // Next page request, append items to the end of the list
                for (APIObject item : items) {
                    // Null items and items already held are skipped. A page of 50 that contains 10
                    // known items adds 40.
                    if (item != null && !this.backing.contains(item)) {
                        this.backing.add(item);
                        addedItems++;
                    }
                }

                // A page that adds nothing ends paging, even when the server returned items that
                // were all duplicates.
                this.hasNextPage = addedItems > 0;

                // Cleared before notifying, so delegates see isLoadingNextPage as false and can
                // ask for the following page right away.
                this.nextPageRequest = null;
                for (Delegate delegate : this.getDelegates()) {
                    delegate.remoteListLoadedNextPage(this, addedItems);
                }
            }

        } catch (Exception ex) {
            this.requestFailed(request, ex);
        }
    }

    @Override
    public void requestFailed(Request request, Throwable exception) {
        // A failure from anything other than the current page request is reported as a refresh
        // failure and clears refreshRequest.
        if (request == nextPageRequest) {
            for (Delegate delegate : this.getDelegates()) {
                delegate.remoteListEncounteredExceptionLoadingNextPage(this, exception);
            }
            this.nextPageRequest = null;
        } else {
            for (Delegate delegate : this.getDelegates()) {
                delegate.remoteListEncounteredExceptionRefreshing(this, exception);
            }
            this.refreshRequest = null;
        }
    }
}
