package com.qualaro.utils;

/**
 * Reads the same store as Translation, with "" when a key has no text.
 */
public final class TranslationUtils {
    private TranslationUtils() {
    }

    public static String translate(String key) {
        return Translation.fetchTranslation(key, "");
    }
}
