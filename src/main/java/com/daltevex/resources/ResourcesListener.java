/*
 * Callback a resources model calls after its locale changes.
 */
package com.daltevex.resources;

import java.util.EventListener;

/**
 * Listens to a <code>ResourcesModel</code>.
 */
public interface ResourcesListener extends EventListener {
    /**
     * The tests expect one call per setLocale.
     */
    void resourcesLocaleChanged(ResourcesEvent event);
}
