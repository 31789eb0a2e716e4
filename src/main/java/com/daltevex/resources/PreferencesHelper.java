package com.daltevex.resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stores values that <code>Preferences</code> has no type for.
 */
public final class PreferencesHelper {
    private PreferencesHelper() {
    }

    /**
     * Stores the serialized value under key in the node itself. The serialized form must fit in
     * a preferences value.
     */
    public static void putObject(Preferences node, String key, Object value) throws IOException, BackingStoreException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(value);
        } finally {
            out.close();
        }
        node.putByteArray(key, bytes.toByteArray());
    }

    /**
     * Returns the object stored by putObject, or null when the key holds none.
     */
    public static Object getObject(Preferences node, String key) throws IOException, ClassNotFoundException, BackingStoreException {
        byte[] bytes = node.getByteArray(key, null);
        if (bytes == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Replaces what the node holds with the values, keyed by their index.
     */
    public static void saveArray(Preferences node, String[] values) throws BackingStoreException {
        node.clear();
        for (int i = 0; i < values.length; i++) {
            node.put(String.valueOf(i), values[i]);
        }
    }

    /**
     * Returns the values stored by saveArray, in order.
     */
    public static String[] loadArray(Preferences node) {
        List<String> values = new ArrayList<String>();
        String value;
        while ((value = node.get(String.valueOf(values.size()), null)) != null) {
            values.add(value);
        }
        return values.toArray(new String[values.size()]);
    }
}
