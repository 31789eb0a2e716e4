/*
 * Declares what a resources model offers: URL lookup for files, a properties model for the current
 * locale, reloading, listeners for locale changes, and saving, restoring and clearing selected
 * properties in user preferences.
 */
package com.daltevex.resources;

import com.daltevex.resources.properties.PropertiesModel;

import java.net.URL;
import java.util.Locale;

/**
 * Model containing localized resources. Includes properties and files.
 *
 * @see ResourcesListener
 */
public interface ResourcesModel {
    // File resources

    URL getUrl(Class context, String filename);

    URL getLocalizedUrl(String name, String extension);

    URL getUrl(String filename);

    PropertiesModel getPropertiesModel();

    void setLocale(Locale locale);

    Locale getLocale();

    void reload();

    void addResourcesListener(ResourcesListener listener);

    /**
     * AbstractResourcesModel stores such listeners by weak reference.
     */
    void addWeakResourcesListener(ResourcesListener listener);

    void removeResourcesListener(ResourcesListener listener);

    void removeAllResourcesListener();

    void retrievePreferences();

    void savePreferences();

    void resetPreferences();
}
