package com.qualaro.robin.kotlin.models.about.config;

/**
 * An entry of the about page: its name, an optional translate_key for its title, and what a tap
 * opens (type and value, such as a web link).
 */
public class AboutData {
    private final String name;
    private final String translate_key;
    private final String type;
    private final String value;

    public AboutData(String name, String translate_key, String type, String value) {
        this.name = name;
        this.translate_key = translate_key;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getTranslate_key() {
        return translate_key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
