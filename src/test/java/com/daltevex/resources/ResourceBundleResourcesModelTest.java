/*
 * Checks the resources model against a bundle for this class and two ListResourceBundle classes:
 * layering, locale switching with listeners, localized URL lookup, saving and resetting
 * preferences, and the forwarding wrapper. Preferences persist between runs in the user store, so
 * the preference test first removes this package's node. Each other test builds fresh models and
 * shares no state.
 */
package com.daltevex.resources;

import com.daltevex.resources.properties.PropertiesModel;
import org.junit.Test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.prefs.Preferences;

import static org.junit.Assert.*;

/**
 * Uses this class's own .properties bundle (greeting, title; greeting in French) and the Typed
 * bundle below. Preferences go to this package's node under the tests' own preferences root.
 */
public class ResourceBundleResourcesModelTest {
    /**
     * Overrides the base title and supplies Integer, Boolean, String[] and Color values, one of
     * each type the preference test must round-trip.
     */
    public static class Typed extends ListResourceBundle {
        @Override
        protected Object[][] getContents() {
            return new Object[][]{
                    {"title", "Typed"},
                    {"count", 3},
                    {"enabled", Boolean.TRUE},
                    {"names", new String[]{"a", "b"}},
                    {"color", Color.RED},
            };
        }
    }

    /**
     * Expected to yield mainFrame.width 1280 and mainFrame.height 800, so the constructor takes
     * width, then height.
     */
    public static class Wide extends SimpleResource {
        public Wide() {
            super(1280, 800);
        }
    }

    private final Class self = ResourceBundleResourcesModelTest.class;

    @Test
    public void loadsTheBundleOfTheLocaleAndLaysAddedClassesOnTop() {
        // French has greeting "Bonjour" but no title, so title falls back to the base bundle's
        // "Main".
        ResourceBundleResourcesModel model = new ResourceBundleResourcesModel(self, self, Locale.FRENCH);
        PropertiesModel properties = model.getPropertiesModel();
        assertEquals("Bonjour", properties.getValue("greeting"));
        assertEquals("Main", properties.getValue("title"));

        // A class added later wins on the keys it has; title becomes "Typed" while greeting keeps
        // the French value, and count stays an Integer 3.
        model.addClass(Typed.class);
        assertEquals("Typed", properties.getValue("title"));
        assertEquals("Bonjour", properties.getValue("greeting"));
        assertEquals(3, properties.getValue("count"));
    }

    @Test
    public void setLocaleReloadsAndNotifiesListenersUntilRemoved() {
        ResourceBundleResourcesModel model = new ResourceBundleResourcesModel(self, self, Locale.ENGLISH);
        final List<ResourcesEvent> plainEvents = new ArrayList<ResourcesEvent>();
        final List<ResourcesEvent> weakEvents = new ArrayList<ResourcesEvent>();
        // Kept in locals so the same instances can be passed to the remove calls.
        ResourcesListener plain = plainEvents::add;
        ResourcesListener weak = weakEvents::add;
        model.addResourcesListener(plain);
        model.addWeakResourcesListener(weak);

        model.setLocale(Locale.FRENCH);
        assertEquals("Bonjour", model.getPropertiesModel().getValue("greeting"));
        assertEquals(1, plainEvents.size());
        assertSame(model, plainEvents.get(0).getResourcesModel());
        assertEquals(1, weakEvents.size());

        // After removing plain, only the weak listener sees the switch back to English: plain
        // stays at 1, weak goes to 2.
        model.removeResourcesListener(plain);
        model.setLocale(Locale.ENGLISH);
        assertEquals("Hello", model.getPropertiesModel().getValue("greeting"));
        assertEquals(1, plainEvents.size());
        assertEquals(2, weakEvents.size());

        // The weak count stays 2, so this also drops listeners added with
        // addWeakResourcesListener.
        model.removeAllResourcesListener();
        model.setLocale(Locale.FRENCH);
        assertEquals(2, weakEvents.size());
    }

    @Test
    public void localizedUrlFallsBackFromCountryToLanguageToPlainName() {
        // Canada French tries "_fr_CA", "_fr", then ""; the expected help_fr.txt shows the country
        // file is skipped and the language file matches.
        ResourceBundleResourcesModel model = new ResourceBundleResourcesModel(self, self, Locale.CANADA_FRENCH);
        assertTrue(model.getLocalizedUrl("help", ".txt").getPath().endsWith("/help_fr.txt"));
        assertNull(model.getLocalizedUrl("missing", ".txt"));

        // German has only the "_de" and "" candidates, so the plain help.txt is expected.
        model.setLocale(Locale.GERMAN);
        assertTrue(model.getLocalizedUrl("help", ".txt").getPath().endsWith("/help.txt"));
        assertEquals(model.getUrl("help.txt"), model.getUrl(SimpleResource.class, "help.txt"));
    }

    @Test
    public void savedPreferencesOverrideTheBundleUntilReset() throws Exception {
        // Clears earlier runs' saved values so they cannot satisfy the assertions below.
        Preferences.userNodeForPackage(self).removeNode();
        String[] keys = {"title", "count", "enabled", "names", "color"};

        ResourceBundleResourcesModel unlisted = new ResourceBundleResourcesModel(self, Typed.class, Locale.ENGLISH);
        unlisted.getPropertiesModel().setValue("title", "Unsaved");
        // A model without keys saves nothing; the next model still reads "Typed", not "Unsaved".
        unlisted.savePreferences();

        ResourceBundleResourcesModel model = new ResourceBundleResourcesModel(self, Typed.class, Locale.ENGLISH, keys);
        PropertiesModel properties = model.getPropertiesModel();
        assertEquals("Typed", properties.getValue("title"));
        properties.setValue("title", "Saved");
        properties.setValue("count", 5);
        properties.setValue("enabled", Boolean.FALSE);
        properties.setValue("names", new String[]{"x", "y", "z"});
        properties.setValue("color", Color.BLUE);
        model.savePreferences();

        // A model without a key list ignores saved values and shows the bundle's value.
        assertEquals("Typed", new ResourceBundleResourcesModel(self, Typed.class, Locale.ENGLISH).getPropertiesModel().getValue("title"));

        ResourceBundleResourcesModel restoredModel = new ResourceBundleResourcesModel(self, Typed.class, Locale.ENGLISH, keys);
        // Changing locale after loading keeps the saved values rather than restoring the bundle's.
        restoredModel.setLocale(Locale.FRENCH);
        PropertiesModel restored = restoredModel.getPropertiesModel();
        assertEquals("Saved", restored.getValue("title"));
        assertEquals(5, restored.getValue("count"));
        assertEquals(Boolean.FALSE, restored.getValue("enabled"));
        assertArrayEquals(new String[]{"x", "y", "z"}, (String[]) restored.getValue("names"));
        assertEquals(Color.BLUE, restored.getColor("color"));

        // Clearing through the first model lets a new model read all bundle defaults again.
        model.resetPreferences();
        PropertiesModel reset = new ResourceBundleResourcesModel(self, Typed.class, Locale.ENGLISH, keys).getPropertiesModel();
        assertEquals("Typed", reset.getValue("title"));
        assertEquals(3, reset.getValue("count"));
        assertEquals(Boolean.TRUE, reset.getValue("enabled"));
        assertEquals(Color.RED, reset.getColor("color"));
    }

    @Test
    public void weakResourcesModelForwardsCallsAndEvents() {
        ResourceBundleResourcesModel model = new ResourceBundleResourcesModel(self, self, Locale.ENGLISH);
        WeakResourcesModel weak = new WeakResourcesModel(model);
        final List<ResourcesEvent> events = new ArrayList<ResourcesEvent>();
        weak.addResourcesListener(events::add);

        weak.setLocale(Locale.FRENCH);
        assertEquals(Locale.FRENCH, model.getLocale());
        assertEquals(1, events.size());
        // The event names the wrapper as its model but the delegate as its source, so listeners
        // should compare getResourcesModel() with the wrapper.
        assertSame(weak, events.get(0).getResourcesModel());
        assertSame(model, events.get(0).getSource());

        assertEquals("Bonjour", weak.getPropertiesModel().getValue("greeting"));
        // A write through the wrapper's properties reaches the delegate's.
        weak.getPropertiesModel().setValue("greeting", "Salut");
        assertEquals("Salut", model.getPropertiesModel().getValue("greeting"));
    }

    @Test
    public void simpleResourceGivesDefaultWindowSettings() {
        PropertiesModel defaults = new ResourceBundleResourcesModel(self, SimpleResource.class, Locale.ENGLISH).getPropertiesModel();
        assertEquals(1000, defaults.getValue("mainFrame.width"));
        assertEquals(720, defaults.getValue("mainFrame.height"));
        assertEquals(0, defaults.getValue("mainFrame.x"));
        assertEquals(Boolean.FALSE, defaults.getValue("mainFrame.restoreOnStartup"));

        // Wide changes only width and height; the other SimpleResource defaults are not checked
        // here.
        PropertiesModel wide = new ResourceBundleResourcesModel(self, Wide.class, Locale.ENGLISH).getPropertiesModel();
        assertEquals(1280, wide.getValue("mainFrame.width"));
        assertEquals(800, wide.getValue("mainFrame.height"));
    }
}
