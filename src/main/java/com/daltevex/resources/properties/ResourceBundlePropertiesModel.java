/*
 * Keeps values in a Hashtable filled from a resource bundle, from parallel key and value arrays,
 * or left empty, and implements lookups and writes on it. Class-scoped keys join the class's full
 * name, the optional name and the property with dots. Single-key writes go through putValue, which
 * fires a keyed event when the stored value changes. Bulk writes merge or replace the table and
 * fire one event without a key.
 */
package com.daltevex.resources.properties;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * ResourceBundlePropertiesModel contains generic properties.
 */
public class ResourceBundlePropertiesModel extends AbstractPropertyPropertiesModel {
    /**
     * Not final because resetValues swaps in a new table; getMap returns whichever table is
     * current when it is called.
     */
    private Hashtable hashtable;

    public ResourceBundlePropertiesModel() {
        hashtable = new Hashtable();
    }


    public ResourceBundlePropertiesModel(ResourceBundle resourceBundle) {

        Enumeration<String> keys = resourceBundle.getKeys();
        hashtable = new Hashtable();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            Object object = resourceBundle.getObject(key);

            hashtable.put(key, object);
        }

    }

    public ResourceBundlePropertiesModel(String[] keys, Object[] values) {
        hashtable = new Hashtable();
        // Extra entries in the longer array are ignored: with 3 keys and 2 values, only the first
        // two pairs are stored.
        int count = Math.min(keys.length, values.length);
        for (int i = 0; i < count; i++) {
            hashtable.put(keys[i], values[i]);
        }
    }

    public void reload() {
        throw new UnsupportedOperationException();
    }

    public boolean isAvailable(String key) {
        return hashtable.get(key) != null;
    }

    @Override
    public boolean isAvailable(Class cl, String name, String property) {
        // For class a.Foo, name "ok" and property "label", checks "a.Foo.ok.label" and then
        // "a.Foo.label".
        return (name != null && hashtable.get(cl.getName() + "." + name + "." + property) != null) || hashtable.get(cl.getName() + "." + property) != null;
    }

    public Object getValue(String key) {
        return hashtable.get(key);
    }

    @Override
    public Object getValue(String key, Object defaultValue) {
        // Unlike getValue(String), an absent key returns the given default rather than null.
        if (hashtable.containsKey(key)) {
            final Object value = hashtable.get(key);
            if (value == null) {
                throw new RuntimeException("Cannot find value for " + key);
            } else {
                return value;
            }
        } else {
            return defaultValue;
        }
    }

    public Color getColor(String key) {
        // The cast is unchecked, so a stored value of another type throws ClassCastException here.
        return (Color) getValue(key);
    }


    @Override
    public Object getValue(Class cl, String name, String property) {
        Object value = null;

        if (name != null && hashtable.get(cl.getName() + "." + name + "." + property) != null) {
            value = hashtable.get(cl.getName() + "." + name + "." + property);
        } else if (hashtable.get(cl.getName() + "." + property) != null) {
            value = hashtable.get(cl.getName() + "." + property);
        }

        // Null here means neither composed key had a value; the message shows the name-qualified
        // key.
        if (value == null) {
            throw new RuntimeException("Cannot find value for " + cl.getName() + "." + name + "." + property);
        }

        return value;
    }

    @Override
    public Object getValue(Class cl, String property) {
        final Object value = hashtable.get(cl.getName() + "." + property);

        if (value == null) {
            throw new RuntimeException("Cannot find value for " + cl.getName() + "." + property);
        }

        return value;
    }

    @Override
    public void setValue(Class cl, String name, String property, Object value) {
        putValue(cl.getName() + "." + name + "." + property, value);
    }

    @Override
    public void setValue(Class cl, String name, Object value) {
        putValue(cl.getName() + "." + name, value);
    }

    /**
     * When the value changed, putValue has already fired a keyed event; this then fires a second,
     * keyless event, and it fires even when nothing changed.
     */
    public void setValue(String key, Object value) {
        putValue(key, value);

        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    private void putValue(String key, Object value) {
        // Hashtable rejects null values, so storing null is done by removing the key.
        if (hashtable.containsKey(key)) {
            Object oldValue = hashtable.get(key);
            // Only update and notify when the value actually changes
            if (value == null ? oldValue != null : !value.equals(oldValue)) {
                if (value == null) {
                    hashtable.remove(key);
                } else {
                    hashtable.put(key, value);
                }
                notifyPropertiesChanged(new PropertiesEvent(this, key, value, oldValue));
            }
        } else {
            // For an absent key the event is fired even when the value is null, and it carries
            // null as both the new and the previous value.
            if (value != null) {
                hashtable.put(key, value);
            }
            notifyPropertiesChanged(new PropertiesEvent(this, key, value, null));
        }
    }

    /**
     * Merges: keys found only here are kept, and keys in both models take the other model's
     * values.
     */
    public void setValues(PropertiesModel propertiesModel) {
        hashtable.putAll(propertiesModel.getMap());

        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    public void setValues(Hashtable hashtable) {
        this.hashtable.putAll(hashtable);

        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    /**
     * The copy goes into a new table, so keys found only here are dropped and later writes here do
     * not reach the other model's map.
     */
    public void resetValues(PropertiesModel propertiesModel) {
        final Hashtable hashtable = new Hashtable();
        hashtable.putAll(propertiesModel.getMap());
        this.hashtable = hashtable;

        notifyPropertiesChanged(new PropertiesEvent(this));
    }

    public Map getMap() {
        return hashtable;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[hashtable=" + hashtable + "]";
    }

}
