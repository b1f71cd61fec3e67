/*
 * Base class that keeps a set of observers for each string key and calls each observer's
 * keyObservableChanged with itself and the key whenever notifyObservers is called for that key.
 * Observers are held through weak references, so registering does not keep an observer alive. The
 * map is not synchronized, so adding, removing and notifying have to happen on one thread.
 */
package com.sollabex.sollabex.utility;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class KeyObservable {
    private Map<String, Set<Observer>> observers = new HashMap<String, Set<Observer>>();

    protected KeyObservable() {
    }

    public interface Observer {
        void keyObservableChanged(Object observable, String key);
    }

    public void addObserver(Observer observer, String key) {
        Set<Observer> observersForKey = observers.get(key);

        if (observersForKey == null) {
            // WeakHashMap keys let an observer with no other strong reference be collected and
            // drop out of the set without a removeObserver call; adding the same observer twice
            // keeps one entry.
            observersForKey = Collections.newSetFromMap(new WeakHashMap<Observer, Boolean>());
            observers.put(key, observersForKey);
        }

        observersForKey.add(observer);
    }

    public void removeObserver(Observer observer, String key) {
        Set<Observer> observersForKey = observers.get(key);

        if (observersForKey != null) {
            observersForKey.remove(observer);
            // Drops the key once its last observer leaves, so keys with no observers don't
            // accumulate in the map.
            if(observersForKey.size() == 0) {
                observers.remove(key);
            }
        }
    }

    public void notifyObservers(String key) {
        Set<Observer> observersForKey = observers.get(key);

        if (observersForKey != null) {
            // Iterates over a strong copy, so a callback can add or remove observers without
            // disturbing the loop, and no observer is collected in the middle of it.
            Set<Observer> observersCopy = new HashSet<Observer>(observersForKey);

            for (Observer observer : observersCopy) {
                observer.keyObservableChanged(this, key);
            }
        }
    }
}
