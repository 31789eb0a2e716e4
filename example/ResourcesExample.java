/*
 * Builds one resources model that lays the SimpleResource defaults under the English locale and
 * names the three window keys it may persist. It prints values through the model's properties view
 * and registers a locale listener before the locale changes, so the switch to French is reported.
 * It then writes a new width and persists the listed keys.
 */
package example;

import com.daltevex.resources.ResourceBundleResourcesModel;
import com.daltevex.resources.ResourcesEvent;
import com.daltevex.resources.ResourcesListener;
import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.SimpleResource;
import com.daltevex.resources.properties.PropertiesModel;

import java.util.Locale;

/**
 * Reads the default window settings, switches the locale and saves the chosen keys in the user
 * preferences. Run after the build: java -cp target/classes example/ResourcesExample.java
 */
public class ResourcesExample {
    public static void main(String[] args) {
        // Only keys listed here are persisted; the tests show a model built without keys neither
        // stores nor reads saved values.
        String[] preferenceKeys = {"mainFrame.width", "mainFrame.height", "mainFrame.restoreOnStartup"};
        // The tests expect SimpleResource to supply width 1000, height 720 and restoreOnStartup
        // false, and expect saved preferences to override them.
        ResourcesModel resources = new ResourceBundleResourcesModel(ResourcesExample.class, SimpleResource.class, Locale.ENGLISH, preferenceKeys);
        PropertiesModel properties = resources.getPropertiesModel();
        // Prints 1000 on a first run; once a run has saved 1280, a later run prints 1280.
        System.out.println("width: " + properties.getValue("mainFrame.width"));
        System.out.println("height: " + properties.getValue("mainFrame.height"));
        System.out.println("restoreOnStartup: " + properties.getValue("mainFrame.restoreOnStartup"));

        // Registered before setLocale; a listener added afterwards would miss this change.
        resources.addResourcesListener(new ResourcesListener() {
            public void resourcesLocaleChanged(ResourcesEvent event) {
                // For a model used directly, getResourcesModel() is that same model, as the tests
                // assert.
                System.out.println("locale changed to " + event.getResourcesModel().getLocale());
            }
        });
        // Reloads for French and calls each registered listener once.
        resources.setLocale(Locale.FRENCH);

        properties.setValue("mainFrame.width", 1280);
        // Stores the listed keys, including the 1280 just set, in the user preferences.
        resources.savePreferences();
        System.out.println("saved width: " + properties.getValue("mainFrame.width"));
    }
}
