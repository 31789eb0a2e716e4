/*
 * Keeps a list of properties listeners and passes each change event to them in the order they were
 * registered. A listener can be held strongly, or through a private wrapper that holds it only by
 * weak reference. The wrapper forwards events while its listener is alive and unregisters itself
 * on the first event after the listener has been collected. Removal accepts the original listener
 * and unwraps weak entries to match it. Subclasses hold the data and call notifyPropertiesChanged
 * after changes.
 */
package com.daltevex.resources.properties;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract properties model.
 */
public abstract class AbstractPropertiesModel implements PropertiesModel {
    /**
     * Copy-on-write, so notification iterates over a snapshot and a weak wrapper can remove itself
     * during notification without disturbing the loop.
     */
    private final List<PropertiesListener> listeners = new CopyOnWriteArrayList<PropertiesListener>();

    public void addPropertiesListener(final PropertiesListener listener) {
        listeners.add(listener);
    }

    public void addWeakPropertiesListener(final PropertiesListener listener) {
        synchronized (listeners) {
            final WeakPropertiesListener weakListener = new WeakPropertiesListener(listener);
            listeners.add(weakListener);
        }
    }

    /**
     * A wrapper is removed by identity; any other listener is matched by equals against each
     * entry, with weak entries unwrapped first. When several entries match, the last one found is
     * removed, so one call drops only one registration.
     */
    public void removePropertiesListener(final PropertiesListener listener) {
        synchronized (listeners) {
            if (listener instanceof WeakPropertiesListener) {
                final boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                PropertiesListener toRemove = null;
                for (final PropertiesListener propertiesListener : listeners) {
                    final PropertiesListener comparable;
                    if (propertiesListener instanceof WeakPropertiesListener) {
                        final WeakPropertiesListener weakListener = (WeakPropertiesListener) propertiesListener;
                        // A collected referent gives null here, which never equals the argument.
                        comparable = weakListener.getReference();
                    } else {
                        comparable = propertiesListener;
                    }
                    if (listener.equals(comparable)) {
                        toRemove = propertiesListener;
                    }
                }

                if (toRemove != null) {
                    final boolean removed = listeners.remove(toRemove);
                    assert removed : listener;
                }
            }
        }
    }

    protected void notifyPropertiesChanged(final PropertiesEvent event) {
        for (final PropertiesListener listener : listeners) {
            listener.propertiesChanged(event);
        }
    }


    private class WeakPropertiesListener implements PropertiesListener {
        private final WeakReference<PropertiesListener> listenerReference;


        public WeakPropertiesListener(final PropertiesListener listener) {
            listenerReference = new WeakReference<PropertiesListener>(listener);
        }


        public void propertiesChanged(final PropertiesEvent event) {
            final PropertiesListener l = getReference();
            if (l != null) {
                l.propertiesChanged(event);
            } else {
                // A cleared wrapper stays in the list until the next event reaches it; that event
                // is dropped and the wrapper is removed.
                removePropertiesListener(this);
            }
        }


        private PropertiesListener getReference() {
            return listenerReference.get();
        }


        @Override
        public String toString() {
            final PropertiesListener l = getReference();
            if (l != null) {
                return "Weak[" + l + "]";
            } else {
                return super.toString();
            }
        }
    }

}
