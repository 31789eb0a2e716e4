/*
 * Wraps another resources model through a weak reference and forwards every call to it, so holding
 * this wrapper does not keep the wrapped model alive. Locale-change events from the wrapped model
 * are re-sent to this wrapper's own listeners, keeping the original source and passing this
 * wrapper as the second event argument.
 */
package com.daltevex.resources;

import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.resources.properties.WeakPropertiesModel;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Locale;

public class WeakResourcesModel extends AbstractResourcesModel {
    /**
     * Each forwarding call dereferences this directly, so the wrapped model must still be
     * reachable elsewhere when it is used.
     */
    private WeakReference<ResourcesModel> delegate;
    private WeakPropertiesModel propertiesModel;

    /**
     * Held in a field because the wrapped model stores it only weakly; the forwarding lasts as
     * long as this wrapper does.
     */
    private final ResourcesListener resourcesListener = new ResourcesListener() {
        public void resourcesLocaleChanged(ResourcesEvent event) {
            // Forward event to listeners listening to this model directly
            notifyResourcesLocaleChanged(new ResourcesEvent(event.getSource(), WeakResourcesModel.this));
        }
    };

    public WeakResourcesModel(ResourcesModel delegate) {
        this.propertiesModel = null;
        this.delegate = new WeakReference<ResourcesModel>(delegate);
        delegate.addWeakResourcesListener(resourcesListener);
    }

    public URL getUrl(Class context, String filename) {
        return delegate.get().getUrl(context, filename);
    }

    public URL getLocalizedUrl(String name, String extension) {
        return delegate.get().getLocalizedUrl(name, extension);
    }

    public URL getUrl(String filename) {
        return delegate.get().getUrl(filename);
    }

    public PropertiesModel getPropertiesModel() {
        // Created once and reused, wrapping whatever properties model the delegate returns at that
        // time.
        if (propertiesModel == null) {
            propertiesModel = new WeakPropertiesModel(delegate.get().getPropertiesModel());
        }
        return propertiesModel;
    }

    public void setLocale(Locale locale) {
        delegate.get().setLocale(locale);
    }

    public Locale getLocale() {
        return delegate.get().getLocale();
    }

    public void reload() {
        delegate.get().reload();
    }

    public void retrievePreferences() {
        delegate.get().retrievePreferences();
    }

    public void savePreferences() {
        delegate.get().savePreferences();
    }

    public void resetPreferences() {
        delegate.get().resetPreferences();
    }

    @Override
    public String toString() {
        return "WeakResourcesModel{" +
               "delegate=" + delegate.get() +
               '}';
    }
}
