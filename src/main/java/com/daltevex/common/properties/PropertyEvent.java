package com.daltevex.common.properties;

/**
 * Tells the previous and the new value of a property.
 */
public class PropertyEvent<T> {
    private final T previousValue;
    private final T value;

    public PropertyEvent(T previousValue, T value) {
        this.previousValue = previousValue;
        this.value = value;
    }

    public T getPreviousValue() {
        return previousValue;
    }

    public T getValue() {
        return value;
    }
}
