/*
 * Builds a properties model from ResourceBundles for the current locale and layers user
 * preferences over it for a chosen set of keys. Each registered class names a bundle. Reload reads
 * all of them into a fresh model, copies the result into the long-lived properties model so its
 * listeners survive, reapplies stored preferences and then notifies resources listeners. Changing
 * the locale sets the JVM default locale and triggers a reload. Preferences live in the user node
 * for the main class's package: scalar values are stored as keys, String arrays as child nodes and
 * other objects through PreferencesHelper.
 */
package com.daltevex.resources;

import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.resources.properties.ResourceBundlePropertiesModel;

import java.io.IOException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ResourceBundleResourcesModel extends AbstractResourcesModel {
    private final Class mainClass;
    /**
     * Used for URL lookups only; replacing it with setResourceClass leaves classes unchanged, so
     * bundle loading still uses the class given to the constructor.
     */
    private Class resourceClass;

    /**
     * Classes whose bundles are loaded, in registration order; it starts with the constructor's
     * resource class and grows through addClass.
     */
    private final List<Class> classes;

    private PropertiesModel propertiesModel;
    private Locale locale;

    /**
     * List of keys that are saved to persistent storage.
     *
     * @see #savePreferences
     */
    private Set<String> preferencesKeys;

    /**
     * Keys are copied into a set, so duplicates collapse and a null array means no keys; because
     * the set exists before setLocale, the reload that setLocale triggers already applies stored
     * preferences.
     */
    public ResourceBundleResourcesModel(Class mainClass, Class resourceClass, Locale locale, String[] preferenceKeys) {
        this.mainClass = mainClass;
        this.resourceClass = resourceClass;
        this.classes = new ArrayList<Class>();
        this.classes.add(resourceClass);
        this.preferencesKeys = new HashSet<String>();
        if (preferenceKeys != null) {
            for (int i = 0; i < preferenceKeys.length; i++) {
                String preference = preferenceKeys[i];
                this.preferencesKeys.add(preference);
            }
        }
        setLocale(locale);
        retrievePreferences();
    }

    /**
     * Without preference keys, retrievePreferences, savePreferences and resetPreferences do
     * nothing.
     */
    public ResourceBundleResourcesModel(Class mainClass, Class resourceClass, Locale locale) {
        this.mainClass = mainClass;
        this.resourceClass = resourceClass;
        this.classes = new ArrayList<Class>();
        this.classes.add(resourceClass);
        this.preferencesKeys = null;
        setLocale(locale);
        retrievePreferences();
    }

    public void setResourceClass(Class resourceClass) {
        this.resourceClass = resourceClass;
    }

    public URL getUrl(String filename) {
        return resourceClass.getResource(filename);
    }

    public URL getUrl(Class context, String filename) {
        return context.getResource(filename);
    }

    /**
     * Tries each candidate suffix from LocaleHelper for the current locale in the order given,
     * looking up name + candidate + extension against the resource class, and returns the first
     * that exists or null if none does.
     */
    public URL getLocalizedUrl(String name, String extension) {
        Enumeration<String> enumeration = LocaleHelper.getCandidates(locale);
        while (enumeration.hasMoreElements()) {
            String candidate = enumeration.nextElement();
            String filename = name + candidate + extension;
            URL url = getUrl(filename);
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    public PropertiesModel getPropertiesModel() {
        // Loads on first use if no reload has happened yet.
        if (propertiesModel == null) {
            reload();
        }
        return propertiesModel;
    }

    public void setLocale(Locale locale) {
        // Compared by reference, so passing the same Locale instance does nothing while an equal
        // but distinct instance still reloads.
        if (this.locale != locale) {
            this.locale = locale;

            // Setting the default may be refused under a security manager; the model's own locale
            // still changes and the reload proceeds.
            try {
                Locale.setDefault(locale);
            } catch (AccessControlException ex) {
                // ignore
            }
            reload();
        }
    }

    public void reload() {
        // The first reload creates the instance that callers and listeners hold; later reloads
        // keep it.
        if (this.propertiesModel == null) {
            this.propertiesModel = new ResourceBundlePropertiesModel();
        }

        // A fresh model receives each class's bundle through setValues, in registration order,
        // before anything is copied into the shared one.
        PropertiesModel propertiesModel = new ResourceBundlePropertiesModel();
        for (int i = 0; i < classes.size(); i++) {
            Class clazz = classes.get(i);
            loadProperties(propertiesModel, clazz);
        }

        // Update value model, do not lose listeners
        this.propertiesModel.resetValues(propertiesModel);

        // Runs after the reset so stored user values are layered over the freshly loaded bundle
        // values.
        retrievePreferences();
        notifyResourcesLocaleChanged(new ResourcesEvent(this, this));
    }

    public void retrievePreferences() {
        if (preferencesKeys != null) {
            try {
                Preferences userPreferencesRoot = Preferences.userNodeForPackage(mainClass);
                String[] keys = userPreferencesRoot.keys();
                for (int i = 0; i < keys.length; i++) {
                    final String key = keys[i];
                    if (preferencesKeys.contains(key)) {
                        // The type of the bundle value decides how the stored text is read, with
                        // the bundle value as default: a current Integer 1000 and a stored value
                        // 1280 yield 1280 via getInt, while a missing or unparsable entry leaves
                        // 1000. The result is then written back.
                        final Object currentValue = propertiesModel.getValue(key);
                        try {
                            if (currentValue instanceof String) {
                                String newValue = userPreferencesRoot.get(key, (String) currentValue);
                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.put(key, newValue);
                            } else if (currentValue instanceof Boolean) {
                                Boolean newValue = userPreferencesRoot.getBoolean(key, (Boolean) currentValue);
                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putBoolean(key, newValue);
                            } else if (currentValue instanceof Double) {
                                Double newValue = userPreferencesRoot.getDouble(key, (Double) currentValue);
                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putDouble(key, newValue);
                            } else if (currentValue instanceof Float) {
                                Float newValue = userPreferencesRoot.getFloat(key, (Float) currentValue);
                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putFloat(key, newValue);
                            } else if (currentValue instanceof Integer) {
                                Integer newValue = userPreferencesRoot.getInt(key, (Integer) currentValue);
                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putInt(key, newValue);
                            } else if (currentValue instanceof Long) {
                                Long newValue = userPreferencesRoot.getLong(key, (Long) currentValue);
                                propertiesModel.setValue(key, newValue);
                                userPreferencesRoot.putLong(key, newValue);
                            } else if (currentValue instanceof String[]) {
                                // retrieve separately
                            } else {
                                // try deserializing custom object
                                try {
                                    // Values of other types, including keys without a current
                                    // value, are read through PreferencesHelper; a null result
                                    // leaves the model untouched and read errors are only printed.
                                    Object value = PreferencesHelper.getObject(userPreferencesRoot, key);
                                    if (value != null) {
                                        propertiesModel.setValue(key, value);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (BackingStoreException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Restore arrays
                final String[] children = userPreferencesRoot.childrenNames();
                // String arrays are stored as child nodes named after the key, so they are
                // restored here rather than in the key loop above, and only when the current value
                // is already a String array.
                for (int i = 0; i < children.length; i++) {
                    String key = children[i];
                    if (preferencesKeys.contains(key)) {
                        final Object currentValue = propertiesModel.getValue(key);
                        if (currentValue instanceof String[]) {
                            String[] newValue = PreferencesHelper.loadArray(userPreferencesRoot.node(key));
                            propertiesModel.setValue(key, newValue);
                        }
                    }
                }
            } catch (AccessControlException ex) {
                // ignore
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
    }

    public void savePreferences() {
        if (preferencesKeys != null) {
            try {
                Preferences userPreferencesRoot = Preferences.userNodeForPackage(mainClass);
                for (Iterator<String> iterator = preferencesKeys.iterator(); iterator.hasNext();) {
                    final String key = iterator.next();
                    // Keys not available in the model are skipped, leaving any earlier stored
                    // value in place.
                    if (propertiesModel.isAvailable(key)) {
                        final Object value = propertiesModel.getValue(key);
                        // The runtime type picks the typed put, mirroring retrievePreferences so
                        // values come back with the same type.
                        if (value instanceof String) {
                            userPreferencesRoot.put(key, (String) value);
                        } else if (value instanceof Boolean) {
                            userPreferencesRoot.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Double) {
                            userPreferencesRoot.putDouble(key, (Double) value);
                        } else if (value instanceof Float) {
                            userPreferencesRoot.putFloat(key, (Float) value);
                        } else if (value instanceof Integer) {
                            userPreferencesRoot.putInt(key, (Integer) value);
                        } else if (value instanceof Long) {
                            userPreferencesRoot.putLong(key, (Long) value);
                        } else if (value instanceof String[]) {
                            try {
                                PreferencesHelper.saveArray(userPreferencesRoot.node(key), (String[]) value);
                            } catch (BackingStoreException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                PreferencesHelper.putObject(userPreferencesRoot, key, value);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (BackingStoreException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                try {
                    // Flushes all puts to the backing store in one step; a failure is printed and
                    // not rethrown.
                    userPreferencesRoot.sync();
                } catch (BackingStoreException e) {
                    e.printStackTrace();
                }
            } catch (AccessControlException ex) {
                // ignore
            }
        }
    }

    public void resetPreferences() {
        if (preferencesKeys != null) {
            // Only the stored entries change; the properties model keeps its values until the next
            // reload, which then finds nothing to apply.
            Preferences userPreferencesRoot = Preferences.userNodeForPackage(mainClass);

            try {
                // Removes this node's own keys, then the child nodes that hold the listed arrays,
                // which clear leaves in place.
                userPreferencesRoot.clear();
                String[] children = userPreferencesRoot.childrenNames();
                for (int i = 0; i < children.length; i++) {
                    if (preferencesKeys.contains(children[i])) {
                        userPreferencesRoot.node(children[i]).removeNode();
                    }
                }
                userPreferencesRoot.sync();
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadProperties(PropertiesModel propertiesModel, Class clazz) {
        // Uses the class's own name and loader, so the bundle is found next to that class for the
        // current locale; a missing bundle makes getBundle throw MissingResourceException.
        ResourceBundle resourceBundle = ResourceBundle.getBundle(clazz.getName(), locale, clazz.getClassLoader());
        if (propertiesModel != null) {
            propertiesModel.setValues(new ResourceBundlePropertiesModel(resourceBundle));
        } else {
            propertiesModel = new ResourceBundlePropertiesModel(resourceBundle);
        }
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * The class is also remembered, so every later reload includes its bundle.
     */
    public void addClass(Class clazz) {
        // properties model not reset, does not retrieve preferences
        classes.add(clazz);
        // Loads straight into the shared model, which must already exist from an earlier reload.
        loadProperties(propertiesModel, clazz);
        notifyResourcesLocaleChanged(new ResourcesEvent(this, this));
    }

    @Override
    public String toString() {
        return "ResourceBundleResourcesModel{" +
               "mainClass=" + mainClass +
               ", resourceClass=" + resourceClass +
               ", locale=" + locale +
               '}';
    }
}
