package com.daltevex.common.properties;

/**
 * Listens to a <code>MutableProperty</code>.
 */
public interface PropertyListener<T> {
    void propertyChanged(PropertyEvent<T> event);
}
