/*
 * Exercises the key-value properties model built from parallel key and value arrays. Class-scoped
 * reads look up "ClassName.name.key", then "ClassName.key", then a supplied default, and without a
 * default a missing key throws. It checks merging versus replacing values, the order and content
 * of change events, cached per-key property objects, and the forwarding wrapper that re-fires
 * events.
 */
package com.daltevex.resources.properties;

import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.PropertyEvent;
import org.junit.Test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class ResourceBundlePropertiesModelTest {
    private final Class chart = ResourceBundlePropertiesModelTest.class;
    /**
     * The class name plus a dot, so prefix + "main.color" is what getValue(chart, "main", "color")
     * reads.
     */
    private final String prefix = chart.getName() + ".";

    @Test
    public void readsByClassAndNameWithClassWideFallbackAndDefaults() {
        // The i-th key gets the i-th value.
        PropertiesModel model = new ResourceBundlePropertiesModel(
                new String[]{prefix + "color", prefix + "main.color", "background"},
                new Object[]{Color.RED, Color.BLUE, Color.GREEN});
        assertEquals(Color.BLUE, model.getValue(chart, "main", "color"));
        // "other" has no key of its own, so the class-wide prefix + "color" gives RED.
        assertEquals(Color.RED, model.getValue(chart, "other", "color"));
        assertEquals(Color.RED, model.getValue(chart, "color"));
        assertEquals(Color.GREEN, model.getColor("background"));
        // Neither prefix + "main.width" nor prefix + "width" exists, so the default is returned
        // instead of throwing.
        assertEquals(Color.WHITE, model.getValue(chart, "main", "width", Color.WHITE));
        assertEquals(Color.WHITE, model.getValue(chart, "width", Color.WHITE));
        assertEquals("none", model.getValue("width", "none"));

        // Writes prefix + "main.width", which the next read finds before the default.
        model.setValue(chart, "main", "width", 5);
        assertEquals(5, model.getValue(chart, "main", "width", Color.WHITE));

        // Merges: background is replaced by BLACK, extra is added and the class key keeps RED.
        model.setValues(new ResourceBundlePropertiesModel(new String[]{"background", "extra"}, new Object[]{Color.BLACK, "x"}));
        assertEquals(Color.BLACK, model.getColor("background"));
        assertEquals(Color.RED, model.getValue(chart, "color"));
        assertEquals("x", model.getValue("extra"));

        // Replaces the whole map, leaving only "only".
        model.resetValues(new ResourceBundlePropertiesModel(new String[]{"only"}, new Object[]{"1"}));
        assertEquals(Collections.singleton("only"), model.getMap().keySet());
    }

    @Test
    public void missingClassKeysThrow() {
        final PropertiesModel model = new ResourceBundlePropertiesModel(new String[]{prefix + "color"}, new Object[]{Color.RED});
        assertThrows(RuntimeException.class, () -> model.getValue(chart, "width"));
        // The name fallback still ends in an exception when no default is given.
        assertThrows(RuntimeException.class, () -> model.getValue(chart, "main", "width"));
    }

    @Test
    public void listenersAndPropertiesAreToldOfChanges() {
        PropertiesModel model = new ResourceBundlePropertiesModel(new String[]{"size"}, new Object[]{1});
        final List<PropertiesEvent> events = new ArrayList<PropertiesEvent>();
        model.addPropertiesListener(events::add);

        // Gives a keyed event with new value 2 and previous value 1, then a keyless event.
        model.setValue("size", 2);
        assertEquals(2, events.size());
        assertEquals("size", events.get(0).getKey());
        assertEquals(2, events.get(0).getValue());
        assertEquals(1, events.get(0).getPreviousValue());
        assertNull(events.get(1).getKey());

        events.clear();
        // Setting the same value again sends no keyed event but still the keyless one.
        model.setValue("size", 2);
        assertEquals(1, events.size());
        assertNull(events.get(0).getKey());

        // Returns the same cached object per key; its setValue writes into the model and tells its
        // own listeners 2 to 3.
        MutableProperty<Integer> size = model.getProperty("size");
        assertSame(size, model.getProperty("size"));
        final List<PropertyEvent<Integer>> propertyEvents = new ArrayList<PropertyEvent<Integer>>();
        size.addPropertyListener(propertyEvents::add);
        size.setValue(3);
        assertEquals(3, model.getValue("size"));
        assertEquals(Integer.valueOf(2), propertyEvents.get(0).getPreviousValue());
        assertEquals(Integer.valueOf(3), propertyEvents.get(0).getValue());
    }

    @Test
    public void removedListenersAreNotTold() {
        PropertiesModel model = new ResourceBundlePropertiesModel(new String[]{"size"}, new Object[]{1});
        final List<PropertiesEvent> events = new ArrayList<PropertiesEvent>();
        PropertiesListener plain = events::add;
        PropertiesListener weak = events::add;
        model.addPropertiesListener(plain);
        model.addWeakPropertiesListener(weak);
        model.setValue("size", 2);
        // Each setValue sends two events to each of the two listeners, 4 in all.
        assertEquals(4, events.size());

        model.removePropertiesListener(plain);
        // Also removes a listener added with addWeakPropertiesListener, so the next setValue adds
        // nothing.
        model.removePropertiesListener(weak);
        model.setValue("size", 3);
        assertEquals(4, events.size());
    }

    @Test
    public void weakPropertiesModelForwardsCallsAndEvents() {
        PropertiesModel delegate = new ResourceBundlePropertiesModel(new String[]{"size"}, new Object[]{1});
        WeakPropertiesModel weak = new WeakPropertiesModel(delegate);
        final List<PropertiesEvent> events = new ArrayList<PropertiesEvent>();
        weak.addPropertiesListener(events::add);

        weak.setValue("size", 2);
        assertEquals(2, delegate.getValue("size"));
        assertEquals(2, weak.getValue("size"));
        // Unlike resources events, the re-fired event has the wrapper as its source, with key and
        // previous value kept.
        assertSame(weak, events.get(0).getSource());
        assertEquals("size", events.get(0).getKey());
        assertEquals(1, events.get(0).getPreviousValue());
    }
}
