package com.daltevex.resources.properties;

import java.util.EventObject;

/**
 * Tells that one key changed, or, without a key, that the values changed in general.
 */
public class PropertiesEvent extends EventObject {
    private final String key;
    private final Object value;
    private final Object previousValue;

    public PropertiesEvent(Object source) {
        this(source, null, null, null);
    }

    public PropertiesEvent(Object source, String key, Object value, Object previousValue) {
        super(source);
        this.key = key;
        this.value = value;
        this.previousValue = previousValue;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public Object getPreviousValue() {
        return previousValue;
    }
}
