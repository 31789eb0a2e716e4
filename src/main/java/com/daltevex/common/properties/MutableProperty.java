package com.daltevex.common.properties;

/**
 * A value that can be read, written and observed.
 */
public interface MutableProperty<T> {
    T getValue();

    void setValue(T value);

    void addPropertyListener(PropertyListener<T> listener);

    void removePropertyListener(PropertyListener<T> listener);
}
