/*
 * Rewrites a page of activity events before display: events missing an enactor, subject or result
 * are dropped, then each run of adjacent similar events collapses into one grouped event. Three
 * kinds are merged: a user following products, users adding products to a store, and a user buying
 * products. For each kind an anonymous EventMerger decides which later events join the run and
 * builds the replacement, while mergeEvents splices that replacement into the working list.
 */
package com.sollabex.sollabex.data.lists.proxied;

import com.sollabex.sollabex.data.lists.ProxyRemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.Follow;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.Purchase;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.data.models.groups.FollowGroup;
import com.sollabex.sollabex.data.models.groups.ProductGroup;
import com.sollabex.sollabex.data.models.groups.PurchaseGroup;
import com.sollabex.sollabex.data.models.groups.UserGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProxiedUserFollowingEvents extends ProxyRemoteList {
    private static List<APIObject> listForObject(Map<APIObject, List<APIObject>> objects, APIObject object) {
        List<APIObject> list = objects.get(object);
        if(list == null) {
            list = new ArrayList<APIObject>();
            objects.put(object, list);
        }

        return list;
    }

    /**
     * Strategy for one merge kind: isValidEvent tests whether a later event extends the run
     * started by firstEvent, and mergeEvents builds one event from the collected run, whose first
     * element is firstEvent.
     */
    private static interface EventMerger {
        boolean isValidEvent(Event event, Event firstEvent);
        Event mergeEvents(List<Event> events, int numberOfEvents, Event firstEvent);
    }

    /**
     * Classifies an event by the runtime types of its parts; a want is a User following a Product.
     */
    private boolean isWantEvent(Event event) {
        return event.getEnactor() instanceof User && event.getSubject() instanceof Product && event.getResult() instanceof Follow;
    }

    private boolean isAddedToStoreEvent(Event event) {
        return event.getEnactor() instanceof User && event.getSubject() instanceof Store && event.getResult() instanceof Product;
    }

    private boolean isPurchaseEvent(Event event) {
        return event.getEnactor() instanceof User && event.getSubject() instanceof Product && event.getResult() instanceof Purchase;
    }

    /**
     * Collapses the run starting at index in place, so the list shrinks by the run length minus
     * one and the caller keeps iterating from index plus one.
     */
    private void mergeEvents(List<APIObject> events, int index, EventMerger merger) {
        Event firstEvent = (Event) events.get(index);
        ArrayList<Event> eventsToBeRemoved = new ArrayList<Event>(1);
        eventsToBeRemoved.add(firstEvent);

        // Only contiguous events are collected; the first one that fails isValidEvent ends the
        // run, so matching events separated by another event stay in separate groups.
        for(int i = 1; index + i < events.size(); i++) {
            Event event = (Event)events.get(index + i);
            if(merger.isValidEvent(event, firstEvent)) {
                eventsToBeRemoved.add(event);
            }
            else {
                break;
            }
        }

        int size = eventsToBeRemoved.size();

        // A run of one is left untouched, so a lone event keeps its original object.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                // Removing at the same index each time works because later elements shift left;
                // for a run of three, three removals at index clear exactly the run.
                events.remove(index);
            }

            events.add(index, merger.mergeEvents(eventsToBeRemoved, size, firstEvent));
        }

    }
    @Override
    protected List<APIObject> proxiedItemsForItems(APIObject[] items) {
        // Copied into an ArrayList because Arrays.asList is fixed size and both passes below
        // remove elements; every item must be an Event or the casts fail.
        List<APIObject> base = new ArrayList<APIObject>(Arrays.asList(items));

        for(int i = 0; i< base.size(); i++) {
            Event event = (Event)base.get(i);
            if (event.getResult() == null || event.getSubject() == null || event.getEnactor() == null) {
                base.remove(i);
                // Step back so the element that shifted into slot i is checked too.
                i --;
            }
        }

        // After a merge, slot i holds the merged event and the loop moves on, so it is not merged
        // again; for example want(A,p1), want(A,p2), purchase(A,p3) becomes one grouped want over
        // p1 and p2 followed by the purchase.
        for (int i = 0; i < base.size(); i++) {
            Event event = (Event)base.get(i);

            if (isWantEvent(event)) {
                mergeEvents(base, i, new EventMerger() {
                    @Override
                    public boolean isValidEvent(Event event, Event firstEvent) {
                        // Enactors are compared with ==, so only runs by the very same User
                        // instance are joined.
                        return isWantEvent(event) && event.getEnactor() == firstEvent.getEnactor();
                    }

                    @Override
                    public Event mergeEvents(List<Event> events, int numberOfEvents, Event firstEvent) {
                        Product[] products = new Product[numberOfEvents];
                        Follow[] follows = new Follow[numberOfEvents];

                        for (int j = 0; j < numberOfEvents; j ++) {
                            Event mergedEvent = events.get(j);
                            products[j] = (Product)mergedEvent.getSubject();
                            follows[j] = (Follow)mergedEvent.getResult();
                        }

                        ProductGroup group = ProductGroup.getOrCreate(products);
                        FollowGroup followGroup = FollowGroup.getOrCreate(follows);

                        // The identifier is built from the enactor and both group identifiers and
                        // passed to Event.getOrCreate with the product group as subject and the
                        // follow group as result.
                        String identifier = String.format("user%sproduct%sfollow%s", firstEvent.getEnactor().getIdentifier(), group.getIdentifier(), followGroup.getIdentifier());
                        return Event.getOrCreate(identifier, firstEvent.getEnactor(), group, followGroup);
                    }
                });
            }
            else if (isAddedToStoreEvent(event)) {
                mergeEvents(base, i, new EventMerger() {
                    @Override
                    public boolean isValidEvent(Event event, Event firstEvent) {
                        // Added-to-store events are grouped by the store they share, compared by
                        // reference, while the enactors may differ and are gathered into a
                        // UserGroup.
                        return isAddedToStoreEvent(event) && firstEvent.getSubject() == event.getSubject();
                    }

                    public Event mergeEvents(List<Event> events, int numberOfEvents, Event firstEvent) {
                        Product[] products = new Product[numberOfEvents];
                        User[] users = new User[numberOfEvents];

                        for (int j = 0; j < numberOfEvents; j ++) {
                            Event mergedEvent = events.get(j);
                            products[j] = (Product)mergedEvent.getResult();
                            users[j] = (User)mergedEvent.getEnactor();
                        }

                        ProductGroup group = ProductGroup.getOrCreate(products);
                        UserGroup userGroup = UserGroup.getOrCreate(users);

                        String identifier = String.format("users%sstore%sproducts%s", userGroup.getIdentifier(), firstEvent.getSubject().getIdentifier(), group.getIdentifier());
                        return Event.getOrCreate(identifier, userGroup, firstEvent.getSubject(), group);
                    }
                });
            }
            else if (isPurchaseEvent(event)) {
                mergeEvents(base, i, new EventMerger() {
                    @Override
                    public boolean isValidEvent(Event event, Event firstEvent) {
                        // Purchases group like wants: same User instance, with products and
                        // purchases kept in matching array order.
                        return isPurchaseEvent(event) && event.getEnactor() == firstEvent.getEnactor();
                    }

                    public Event mergeEvents(List<Event> events, int numberOfEvents, Event firstEvent) {
                        Product[] products = new Product[numberOfEvents];
                        Purchase[] purchases = new Purchase[numberOfEvents];

                        for (int j = 0; j < numberOfEvents; j ++) {
                            Event mergedEvent = events.get(j);
                            products[j] = (Product)mergedEvent.getSubject();
                            purchases[j] = (Purchase)mergedEvent.getResult();
                        }

                        ProductGroup group = ProductGroup.getOrCreate(products);
                        PurchaseGroup purchaseGroup = PurchaseGroup.getOrCreate(purchases);

                        String identifier = String.format("user%sproduct%spurchases%s", firstEvent.getEnactor().getIdentifier(), group.getIdentifier(), purchaseGroup.getIdentifier());
                        return Event.getOrCreate(identifier, firstEvent.getEnactor(), group, purchaseGroup);
                    }
                });
            }
        }

        return base;
    }
}
