/*
 * Presents another model through a weak reference. Each query and write is forwarded to that
 * model, and its change events are re-sent to this wrapper's own listeners with the wrapper as the
 * source. Only the weak reference points to the wrapped model, so the wrapper does not keep it
 * reachable.
 */
package com.daltevex.resources.properties;

import com.daltevex.common.properties.MutableProperty;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

/**
 * WeakPropertiesModel contains a weak reference to a PropertiesModel.
 */
public class WeakPropertiesModel extends AbstractPropertiesModel {
    private final WeakReference<PropertiesModel> delegate;

    /**
     * Registered with the wrapped model as a weak listener, so the wrapped model does not keep
     * this wrapper alive; this field keeps the listener reachable for as long as the wrapper is.
     * Once the wrapper is collected, the weak entry clears and is removed on the wrapped model's
     * next event.
     */
    private final PropertiesListener propertiesListener = new PropertiesListener() {
        public void propertiesChanged(PropertiesEvent e) {
            // Key, value and previous value are copied unchanged; only the source changes.
            notifyPropertiesChanged(new PropertiesEvent(WeakPropertiesModel.this, e.getKey(), e.getValue(), e.getPreviousValue()));
        }
    };

    public WeakPropertiesModel(PropertiesModel delegate) {
        this.delegate = new WeakReference<PropertiesModel>(delegate);
        delegate.addWeakPropertiesListener(propertiesListener);
    }

    public boolean isAvailable(String key) {
        return delegate.get().isAvailable(key);
    }

    public Object getValue(String key) {
        return delegate.get().getValue(key);
    }

    public Color getColor(String key) {
        return delegate.get().getColor(key);
    }

    /**
     * Returns the wrapped model's own cached property, which is bound to that model rather than to
     * this wrapper.
     */
    public <T> MutableProperty<T> getProperty(String key) {
        return delegate.get().getProperty(key);
    }

    public void reload() {
        delegate.get().reload();
    }

    public void setValue(Class cl, String name, String property, Object value) {
        delegate.get().setValue(cl, name, property, value);
    }

    public void setValue(String name, Object value) {
        delegate.get().setValue(name, value);
    }

    public void setValues(PropertiesModel propertiesModel) {
        delegate.get().setValues(propertiesModel);
    }

    public Map getMap() {
        return delegate.get().getMap();
    }

    public void resetValues(PropertiesModel propertiesModel) {
        delegate.get().resetValues(propertiesModel);
    }

    public Object getValue(String key, Object defaultValue) {
        return delegate.get().getValue(key, defaultValue);
    }

    public void setValues(Hashtable hashtable) {
        delegate.get().setValues(hashtable);
    }

    public boolean isAvailable(Class cl, String name, String property) {
        return delegate.get().isAvailable(cl, name, property);
    }

    public Object getValue(Class cl, String name, String property) {
        return delegate.get().getValue(cl, name, property);
    }

    @Override
    public Object getValue(Class cl, String name, String property, Object defaultValue) {
        return delegate.get().getValue(cl, name, property, defaultValue);
    }

    @Override
    public Object getValue(Class cl, String property) {
        return delegate.get().getValue(cl, property);
    }

    @Override
    public Object getValue(Class cl, String property, Object defaultValue) {
        return delegate.get().getValue(cl, property, defaultValue);
    }

    @Override
    public void setValue(Class cl, String name, Object value) {
        delegate.get().setValue(cl, name, value);
    }
}
