/*
 * Declares the contract for a keyed store of values with change listeners: plain string keys,
 * class-scoped lookups, bulk merging or replacement from another model or a Hashtable, and typed
 * views through getProperty. The abstract base supplies listener handling, the resource-bundle
 * class keeps the values in a Hashtable, and the weak class forwards each call to another model
 * that it holds weakly.
 */
package com.daltevex.resources.properties;

import com.daltevex.common.properties.MutableProperty;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

/**
 * Properties model.
 */
public interface PropertiesModel {
    public boolean isAvailable(String key);

    public Object getValue(String key);

    public Color getColor(String key);

    public <T> MutableProperty<T> getProperty(String key);

    public void addPropertiesListener(PropertiesListener propertiesListener);

    public void addWeakPropertiesListener(PropertiesListener propertiesListener);

    public void removePropertiesListener(PropertiesListener propertiesListener);

    public void reload();

    public void setValue(Class cl, String name, String property, Object value);

    public void setValue(String name, Object value);

    public void setValues(PropertiesModel propertiesModel);

    public Map getMap();

    public void resetValues(PropertiesModel propertiesModel);

    public Object getValue(String key, Object defaultValue);

    public void setValues(Hashtable hashTable);

    /**
     * In the implementations shown, "class.name.property" is tried before "class.property", and a
     * null name skips the first key.
     */
    boolean isAvailable(Class cl, String name, String property);

    Object getValue(Class cl, String name, String property);

    Object getValue(Class cl, String name, String property, Object defaultValue);

    Object getValue(Class cl, String property);

    Object getValue(Class cl, String property, Object defaultValue);

    void setValue(Class cl, String name, Object value);
}
