package com.qualaro.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The configured texts, key to text. The app fills the store once through setTranslations.
 */
public final class Translation {
    private static final Map<String, String> texts = new HashMap<>();

    private Translation() {
    }

    public static synchronized void setTranslations(Map<String, String> translations) {
        texts.clear();
        texts.putAll(translations);
    }

    public static synchronized String fetchTranslation(String key, String fallback) {
        String text = texts.get(key);
        return text != null ? text : fallback;
    }
}
