/*
 * Tracks whether the session user stands in a Wants, Following or Owns relationship to a queryable
 * object, as one shared observable Query per user, object and relationship. getQuery hands out
 * that instance from a weak-valued map, and the last 200 used are also pinned in an LRU cache.
 * Lookups are fetched singly through queryString, in bulk through batch and BatchHelper, or not at
 * all. alterToYes and alterToNo send a POST or DELETE while updating state, counts and cached
 * lists ahead of the response. Request callbacks settle the state, and every change goes through
 * setState, which records the previous state and notifies observers with the key "state".
 */
package com.sollabex.sollabex.data.query;

import android.support.v4.util.LruCache;
import android.util.Log;

import com.google.common.collect.MapMaker;
import com.sollabex.sollabex.API;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductUsers;
import com.sollabex.sollabex.data.lists.owned.models.store.StoreFollowers;
import com.sollabex.sollabex.data.lists.owned.models.user.UserFollowers;
import com.sollabex.sollabex.data.lists.owned.models.user.UserFollowing;
import com.sollabex.sollabex.data.lists.owned.models.user.UserFollowingStores;
import com.sollabex.sollabex.data.lists.owned.models.user.UserOwns;
import com.sollabex.sollabex.data.lists.owned.models.user.UserProducts;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Search;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.http.DataRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;
import com.sollabex.sollabex.utility.KeyObservable;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public class Query extends KeyObservable implements DataRequest.Delegate {

    public enum State {
        Unknown, Yes, No, AlteringToYes, AlteringToNo
    }

    public enum Relationship {
        Wants, Following, Owns
    }

    /**
     * Records which kind of request is in flight so the shared delegate callbacks know how to
     * settle or roll back.
     */
    private enum RequestType {
        Query, Create, Delete
    }

    private Relationship relationship;
    private Queryable object;
    /**
     * The state before the latest setState call, used by requestFailed to roll back.
     */
    private State oldState;
    private State state;

    private DataRequest request;
    /**
     * True while a BatchHelper covers this query, which stops queryString and batch from issuing a
     * second lookup for it.
     */
    private boolean inBatchRequest;
    private RequestType requestType;

    /**
     * strongCache keeps up to 200 recently used queries alive, and weakCache finds any query that
     * is still strongly reachable, so a key keeps mapping to the same instance while it is in use.
     */
    private static LruCache<String, Query> strongCache;
    private static ConcurrentMap<String, Query> weakCache;

    static {
        strongCache = new LruCache<String, Query>(200);
        weakCache = new MapMaker().weakValues().makeMap();
    }

    /**
     * Parts are concatenated with no separator, e.g. "42", "users", "7", "products", Wants gives
     * "42users7productsWants".
     */
    private static String getCacheKey(String lhsIdentifier, String lhsType, String rhsIdentifier, String rhsType, Relationship relationship) {
        return lhsIdentifier + lhsType + rhsIdentifier + rhsType + relationship;
    }

    private static Query getQuery(String lhsIdentifier, String lhsType, String rhsIdentifier, String rhsType, Relationship relationship) {
        String queryKey = getCacheKey(lhsIdentifier, lhsType, rhsIdentifier, rhsType, relationship);

        Query query = weakCache.get(queryKey);
        if (query == null) {
            query = new Query();
            query.relationship = relationship;
            query.oldState = State.Unknown;
            query.state = State.Unknown;
            weakCache.put(queryKey, query);
        }
        // Putting into the LRU on every access refreshes its recency, which keeps frequently used
        // queries from being collected.
        strongCache.put(queryKey, query);

        return query;
    }

    public static Query queryString(String identifier, String path, Relationship relationship, Session session) {
        String userIdentifier = session.getUserIdentifier();
        // The left side is always the session user, so each object and relationship maps to one
        // query per user.
        Query query = getQuery(userIdentifier, "users", identifier, path, relationship);

        // A fetch goes out only when nothing is known and no single or batch request is pending;
        // later calls just return the shared query to observe.
        if (!query.inBatchRequest && query.request == null && query.state == State.Unknown) {
            // For user 42 asking Wants with path products and identifier 7, this gives
            // users/42/wants/products/7.json.
            String queryPath = String.format("users/%s/%s/%s/%s.json",
                    userIdentifier,
                    RelationshipPath(relationship),
                    path,
                    identifier);

            query.request = new DataRequest(API.URLForPath(queryPath), Method.GET, query);
            query.requestType = RequestType.Query;
            query.request.start();
        }

        return query;
    }

    public static Query queryRelationship(Queryable object, Relationship relationship) {
        return queryString(
                object.queryIdentifierPathComponent(),
                object.queryAPIPathComponent(),
                relationship,
                object.getSession());
    }

    /**
     * Returns the shared query without any network call, for callers that only read or set its
     * state.
     */
    public static Query queryRelationshipWithoutFetching(Queryable object, Relationship relationship) {
        Session session = object.getSession();
        String userIdentifier = session.getUserIdentifier();
        return getQuery(
                userIdentifier,
                "users",
                object.queryIdentifierPathComponent(),
                object.queryAPIPathComponent(),
                relationship);
    }

    /**
     * Mutates the passed list in place: objects whose query is already known or already batched
     * are removed, the index advances only past kept items, and the kept ones are flagged as in a
     * batch before one BatchHelper request goes out.
     */
    public static void batch(List<Queryable> objects, Relationship relationship) {
        for (int i = 0; i < objects.size(); ) {
            Queryable object = objects.get(i);
            Query query = queryRelationshipWithoutFetching(object, relationship);
            if (query.state == State.Unknown && !query.inBatchRequest) {
                query.inBatchRequest = true;
                i++;
            } else {
                objects.remove(i);
            }
        }

        // An empty list after filtering sends nothing, which also keeps BatchHelper from reading
        // element 0.
        if (objects.size() > 0) {
            BatchHelper helper = new BatchHelper(objects, relationship);
            helper.start();
        }
    }

    /**
     * Clears the batch flag and sets Yes or No for every requested object, overwriting whatever
     * state the query has reached meanwhile.
     */
    static void batchFinished(List<Queryable> objects, HashSet<Queryable> results, Relationship relationship) {
        for (Queryable object : objects) {
            Query query = queryRelationshipWithoutFetching(object, relationship);
            query.inBatchRequest = false;
            query.setState(results.contains(object) ? State.Yes : State.No);
        }
    }

    /**
     * Sets the state directly without any request, notifying observers.
     */
    public static void assume(Queryable object, Relationship relationship, State newState) {
        Query query = queryRelationshipWithoutFetching(object, relationship);

        if (query != null) {
            query.setState(newState);
        }
    }

    public static void alterToYes(Queryable object, Relationship relationship) {
        Session session = object.getSession();
        String userIdentifier = session.getUserIdentifier();
        Query query = getQuery(
                userIdentifier,
                "users",
                object.queryIdentifierPathComponent(),
                object.queryAPIPathComponent(),
                relationship);

        // Any pending request is cancelled and dropped, so this one becomes the query's only
        // tracked request.
        if (query.request != null) {
            query.request.cancel();
            query.request = null;
        }
        query.requestType = RequestType.Create;
        // The object is kept so the callbacks can adjust counts and lists after the response.
        query.object = object;

        // State becomes AlteringToYes before the request, so yes() already reports true and
        // observers update at once.
        query.setState(State.AlteringToYes);

        // The object goes as a POST parameter, e.g. products[]=7 against
        // users/42/wants/products.json.
        String queryPath = String.format("users/%s/%s/%s.json?access_token=%s",
                userIdentifier,
                RelationshipPath(relationship),
                object.queryAPIPathComponent(),
                session.getAccessToken());

        query.request = new DataRequest(API.URLForPath(queryPath), Method.POST, query);
        query.request.setParameter(object.queryAPIPathComponent() + "[]", object.queryIdentifierPathComponent());
        query.request.start();
        // Counts change immediately; cached lists are refetched once the POST has landed.
        alterCounts(object, relationship, 1);
    }

    public static void alterToNo(Queryable object, Relationship relationship) {
        Session session = object.getSession();
        String userIdentifier = session.getUserIdentifier();
        Query query = getQuery(
                userIdentifier,
                "users",
                object.queryIdentifierPathComponent(),
                object.queryAPIPathComponent(),
                relationship);

        if (query.request != null) {
            query.request.cancel();
            query.request = null;
        }
        query.requestType = RequestType.Delete;
        query.object = object;

        query.setState(State.AlteringToNo);

        // The DELETE targets the single relationship, e.g. users/42/wants/products/7.json.
        String queryPath = String.format("users/%s/%s/%s/%s.json?access_token=%s",
                userIdentifier,
                RelationshipPath(relationship),
                object.queryAPIPathComponent(),
                object.queryIdentifierPathComponent(),
                session.getAccessToken());

        query.request = new DataRequest(API.URLForPath(queryPath), Method.DELETE, query);
        query.request.start();
        alterCounts(object, relationship, -1);

        // Unlike addition, removal edits the cached lists at once instead of waiting for the
        // response; requestFailed refreshes them back.
        alterListsForRemoval(object, relationship);
    }

    /**
     * Adds alteration, +1 or -1, to the session user's counters and, for users, stores and
     * products, to the object's own counter; when the user is not cached, only the user's side is
     * skipped.
     */
    private static void alterCounts(Queryable object, Relationship relationship, int alteration) {
        Session session = object.getSession();
        String userIdentifier = session.getUserIdentifier();
        User user = User.cachedObject(User.class, userIdentifier, session);

        switch (relationship) {
            case Owns:
                if (user != null) {
                    user.setOwnsCount(user.getOwnsCount() + alteration);
                }
                break;

            case Following:
                if (object instanceof User) {
                    if (user != null) {
                        user.setUserFollowingCount(user.getUserFollowingCount() + alteration);
                    }
                    ((User) object).setFollowerCount(((User) object).getFollowerCount() + alteration);
                } else if (object instanceof Store) {
                    if (user != null) {
                        user.setStoreFollowingCount(user.getStoreFollowingCount() + alteration);
                    }
                    ((Store) object).setFollowerCount(((Store) object).getFollowerCount() + alteration);
                } else if (object instanceof Search) {
                    if (user != null) {
                        user.setSearchFollowingCount(user.getSearchFollowingCount() + alteration);
                    }
                }
                break;

            // Wants always casts to Product, so only products may be passed with this
            // relationship.
            case Wants:
                if (user != null) {
                    user.setProductCount(user.getProductCount() + alteration);
                }
                ((Product) object).setSaves(((Product) object).getSaves() + alteration);
                break;

            default:
                break;
        }
    }

    /**
     * Refetches the cached lists on both sides, e.g. for Following a user it refreshes the session
     * user's following list and the target's followers list; lists not in cache are skipped.
     */
    private static void alterListsForAddition(Queryable object, Relationship relationship) {
        Session session = object.getSession();
        String userIdentifier = session.getUserIdentifier();

        switch (relationship) {
            case Wants:
                refresh(ProductUsers.getCached((Product) object));
                refresh(UserProducts.cachedProductsForUserIdentifierInSession(userIdentifier, session));
                break;

            case Following:
                if (object instanceof User) {
                    refresh(UserFollowing.cachedFollowingForUserIdentifier(userIdentifier, session));
                    refresh(UserFollowers.cachedFollowersForUser((User) object));
                } else if (object instanceof Store) {
                    refresh(UserFollowingStores.cachedFollowingStoresForUserIdentifier(userIdentifier, session));
                    refresh(StoreFollowers.cachedFollowersForStore((Store) object));
                }
                break;

            case Owns:
                refresh(UserOwns.cachedOwnsForUserIdentifierInSession(userIdentifier, session));
                break;
        }
    }

    /**
     * Removes the object from the session user's list and the session user from the object's list,
     * in memory only; remove skips any null list or user.
     */
    private static void alterListsForRemoval(Queryable object, Relationship relationship) {
        Session session = object.getSession();
        String userIdentifier = session.getUserIdentifier();
        User user = User.cachedObject(User.class, userIdentifier, session);

        switch (relationship) {
            case Wants:
                remove(ProductUsers.getCached((Product) object), user);
                remove(UserProducts.cachedProductsForUserIdentifierInSession(userIdentifier, session),
                        (APIObject) object);
                break;

            case Following:
                if (object instanceof User) {
                    remove(UserFollowing.cachedFollowingForUserIdentifier(userIdentifier, session),
                            (APIObject) object);
                    remove(UserFollowers.cachedFollowersForUser((User) object), user);
                } else if (object instanceof Store) {
                    remove(UserFollowingStores.cachedFollowingStoresForUserIdentifier(userIdentifier, session),
                            (APIObject) object);
                    remove(StoreFollowers.cachedFollowersForStore((Store) object), user);
                }
                break;

            case Owns:
                remove(UserOwns.cachedOwnsForUserIdentifierInSession(userIdentifier, session),
                        (APIObject) object);
                break;
        }
    }

    private static void remove(RemoteList list, APIObject object) {
        if (list != null && object != null) {
            list.remove(object);
        }
    }

    private static void refresh(RemoteList list) {
        if (list != null) {
            list.refresh();
        }
    }

    @Override
    public void requestFinishedWithData(DataRequest request, byte[] data) {
        // One callback serves all three request types, so requestType decides the outcome, and a
        // successful Query GET means the relationship exists.
        switch (this.requestType) {
            case Query:
                setState(State.Yes);
                break;
            case Create:
                setState(State.Yes);
                // Lists are refetched only after the POST succeeds, so they include the new item.
                alterListsForAddition(object, relationship);
                break;
            case Delete:
                setState(State.No);
                break;
        }

        // Clearing the request marks the query idle for queryString and the alter methods.
        this.request = null;
    }

    @Override
    public void requestFailed(Request request, Throwable e) {
        // Unknown can only be the state here during an initial GET, so a failure there counts as
        // No. Otherwise it restores the state from just before the last change, taking a change
        // that this one cancelled as landed, and undoes the counts and list removals.
        if (this.state == State.Unknown) {
            setState(State.No);
        } else {
            // E.g. from No, alterToYes leaves oldState No and state AlteringToYes, so a failed
            // POST goes back to No and takes the +1 off the counts.
            setState(this.oldState == State.AlteringToYes ? State.Yes : this.oldState == State.AlteringToNo ? State.No : this.oldState);
            if (this.requestType == RequestType.Create) {
                alterCounts(object, relationship, -1);
            } else if (this.requestType == RequestType.Delete) {
                alterCounts(object, relationship, 1);
                alterListsForAddition(object, relationship);
            }
            Log.d("Sollabex", "Query Exception: ", e);
        }

        this.request = null;
    }

    public State getState() {
        return this.state;
    }

    /**
     * Every state change passes here, so oldState always holds the state just before the current
     * one.
     */
    private void setState(State newState) {
        this.oldState = this.state;
        this.state = newState;
        notifyObservers("state");
    }

    public State getOldState() {
        return this.oldState;
    }

    /**
     * Counts a pending addition as yes, so views show the change before the server confirms it.
     */
    public boolean yes() {
        return this.state == State.AlteringToYes || this.state == State.Yes;
    }

    public Relationship getRelationship() {
        return this.relationship;
    }

    /**
     * Maps the relationship to its URL segment, e.g. Following to following.
     */
    static String RelationshipPath(Relationship relationship) {
        String path = null;
        switch (relationship) {
            case Owns:
                path = "owns";
                break;

            case Following:
                path = "following";
                break;

            case Wants:
                path = "wants";
                break;
        }
        return path;
    }

    /**
     * Names the object collection in batch URLs and the response array key: Following reads users,
     * while Owns and Wants both read products.
     */
    static String ObjectPath(Relationship relationship) {
        String path = null;
        switch (relationship) {
            case Owns:
                path = "products";
                break;

            case Following:
                path = "users";
                break;

            case Wants:
                path = "products";
                break;
        }
        return path;
    }
}
