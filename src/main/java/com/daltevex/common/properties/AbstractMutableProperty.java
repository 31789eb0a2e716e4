/*
 * Gives MutableProperty implementations their listener bookkeeping; a subclass holds the value and
 * calls notifyPropertyChanged after changing it, which calls each listener in the order added.
 */
package com.daltevex.common.properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a property and notifies them.
 */
public abstract class AbstractMutableProperty<T> implements MutableProperty<T> {
    /**
     * Copy-on-write lets a listener add or remove listeners while being notified; the loop keeps
     * iterating the snapshot it started with.
     */
    private final List<PropertyListener<T>> listeners = new CopyOnWriteArrayList<PropertyListener<T>>();

    public void addPropertyListener(PropertyListener<T> listener) {
        listeners.add(listener);
    }

    public void removePropertyListener(PropertyListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * Runs on the caller's thread, and an exception from one listener skips the ones after it.
     */
    protected void notifyPropertyChanged(PropertyEvent<T> event) {
        for (PropertyListener<T> listener : listeners) {
            listener.propertyChanged(event);
        }
    }
}
