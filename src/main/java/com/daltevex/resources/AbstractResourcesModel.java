/*
 * Keeps the list of ResourcesListeners for a resources model and delivers locale-change events to
 * them. A listener is held either directly or through a private adapter that holds it by weak
 * reference. The adapter forwards events while its target is alive and unregisters itself on the
 * first event after the target has been collected. Removal accepts either the adapter itself or
 * the original listener, which is matched against plain entries and against the targets of
 * adapters.
 */
package com.daltevex.resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractResourcesModel implements ResourcesModel {
    /**
     * Synchronized wrapper; compound steps such as iterate-then-remove lock on the list itself so
     * that no add or remove can run between them.
     */
    private final List<ResourcesListener> listeners = Collections.synchronizedList(new ArrayList<ResourcesListener>());

    public void addResourcesListener(ResourcesListener listener) {
        listeners.add(listener);
    }

    /**
     * The adapter, not the caller's listener, is stored, so this list does not keep the listener
     * reachable.
     */
    public void addWeakResourcesListener(ResourcesListener listener) {
        synchronized (listeners) {
            WeakResourcesListener weakListener = new WeakResourcesListener(listener);
            listeners.add(weakListener);
        }
    }

    public void removeResourcesListener(ResourcesListener listener) {
        synchronized (listeners) {
            // Weak listeners can be unregistered using exact instance
            if (listener instanceof WeakResourcesListener) {
                boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                // Look for referenced instance
                ResourcesListener toRemove = null;

                // Plain entries and the live targets of weak adapters are compared with equals; if
                // several match, the last one in list order is removed.
                for (ResourcesListener element : listeners) {
                    ResourcesListener comparable;

                    if (element instanceof WeakResourcesListener) {
                        comparable = ((WeakResourcesListener) element).getReference();
                    } else {
                        comparable = element;
                    }

                    if (listener.equals(comparable)) {
                        toRemove = element;
                    }
                }

                if (toRemove != null) {
                    boolean removed = listeners.remove(toRemove);
                    assert removed : listener;
                }
            }
        }
    }

    public void removeAllResourcesListener() {
        // Copies first because removeResourcesListener changes the list while this loop runs.
        List<ResourcesListener> listeners = new ArrayList<ResourcesListener>(this.listeners);
        for (ResourcesListener listener : listeners) {
            removeResourcesListener(listener);
        }
    }

    /**
     * Notifies <code>ResourcesListener</code>s of a resources locale change.
     */
    protected void notifyResourcesLocaleChanged(ResourcesEvent event) {
        // Iterate over a copy, as stale weak listeners remove themselves while being notified
        for (ResourcesListener listener : new ArrayList<ResourcesListener>(listeners)) {
            listener.resourcesLocaleChanged(event);
        }
    }

    /**
     * Weak reference
     */
    private class WeakResourcesListener implements ResourcesListener {
        private final WeakReference<ResourcesListener> listenerReference;

        public WeakResourcesListener(final ResourcesListener listener) {
            listenerReference = new WeakReference<ResourcesListener>(listener);
        }

        public void resourcesLocaleChanged(ResourcesEvent event) {
            ResourcesListener l = getReference();

            if (l != null) {
                l.resourcesLocaleChanged(event);
            } else {
                // The reference to the listener is gone. Hence this adapter
                // can be removed.
                removeResourcesListener(this);
            }
        }

        private ResourcesListener getReference() {
            return listenerReference.get();
        }

        @Override
        public String toString() {
            ResourcesListener l = getReference();

            if (l != null) {
                return "Weak[" + l + "]";
            } else {
                return super.toString();
            }
        }
    }
}
