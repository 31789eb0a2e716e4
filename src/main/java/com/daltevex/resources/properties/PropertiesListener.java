/*
 * Callback a properties model calls after its values change.
 */
package com.daltevex.resources.properties;

import java.util.EventListener;

/**
 * Listens to a <code>PropertiesModel</code>.
 */
public interface PropertiesListener extends EventListener {
    /**
     * The tests expect one setValue to bring a keyed event, then a keyless one.
     */
    void propertiesChanged(PropertiesEvent event);
}
