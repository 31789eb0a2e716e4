package com.daltevex.resources;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Locale utilities.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    /**
     * Returns the suffixes to put between a file name and its extension, most specific first:
     * "_lang_COUNTRY_variant", "_lang_COUNTRY", "_lang", then "". Those whose parts the locale
     * lacks are left out.
     */
    public static Enumeration<String> getCandidates(Locale locale) {
        Vector<String> candidates = new Vector<String>();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        if (language.length() > 0) {
            if (country.length() > 0) {
                if (variant.length() > 0) {
                    candidates.add("_" + language + "_" + country + "_" + variant);
                }
                candidates.add("_" + language + "_" + country);
            }
            candidates.add("_" + language);
        }
        candidates.add("");
        return candidates.elements();
    }
}
