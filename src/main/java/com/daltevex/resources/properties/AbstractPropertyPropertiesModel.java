/*
 * Adds to the listener model a cache of per-key mutable properties that read and write through the
 * model's getValue and setValue. Each change event goes to the general listeners first, then to
 * the property cached for its key. Also supplies getValue overloads that return a default when the
 * class-scoped lookup finds nothing.
 */
package com.daltevex.resources.properties;

import com.daltevex.common.properties.AbstractMutableProperty;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.PropertyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract property for model.
 */
public abstract class AbstractPropertyPropertiesModel extends AbstractPropertiesModel {
    private final Map<String, PropertiesMutableProperty> propertyMap = new HashMap<String, PropertiesMutableProperty>();

    /**
     * The first call for a key creates and caches the property, and later calls return the same
     * instance, so listeners attached to it keep getting events. The type argument is not checked
     * against the stored value.
     */
    public <T> MutableProperty<T> getProperty(final String key) {
        if (propertyMap.containsKey(key)) {
            return propertyMap.get(key);
        } else {
            final PropertiesMutableProperty<T> property = new PropertiesMutableProperty<T>(key);
            propertyMap.put(key, property);

            return property;
        }
    }

    @Override
    protected void notifyPropertiesChanged(final PropertiesEvent event) {
        super.notifyPropertiesChanged(event);
        // Only keys whose property has already been fetched through getProperty get a per-property
        // event.
        if (propertyMap.containsKey(event.getKey())) {
            propertyMap.get(event.getKey()).notifyPropertyChanged(new PropertyEvent(event.getPreviousValue(), event.getValue()));
        }
    }



    public Object getValue(final Class cl, final String name, final String property, final Object defaultValue) {
        if (isAvailable(cl, name, property)) {
            return getValue(cl, name, property);
        } else {
            return defaultValue;
        }
    }

    public Object getValue(final Class cl, final String property, final Object defaultValue) {
        // Checks the composed key, e.g. "com.a.Foo.width" for property "width", which is the same
        // key getValue(cl, property) reads.
        if (isAvailable(cl.getName() + "." + property)) {
            return getValue(cl, property);
        } else {
            return defaultValue;
        }
    }

    private class PropertiesMutableProperty<T> extends AbstractMutableProperty<T> {
        private final String key;

        public PropertiesMutableProperty(final String key) {
            this.key = key;
        }

        public void setValue(final T value) {
            AbstractPropertyPropertiesModel.this.setValue(key, value);
        }

        public T getValue() {
            return (T) AbstractPropertyPropertiesModel.this.getValue(key);
        }

        @Override
        public void notifyPropertyChanged(PropertyEvent<T> event) {
            super.notifyPropertyChanged(event);
        }
    }
}
