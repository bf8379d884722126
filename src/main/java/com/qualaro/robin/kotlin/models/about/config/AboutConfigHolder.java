/*
 * Wraps one AboutStyleConfig, set in the constructor and returned unchanged by getConfig.
 */
package com.qualaro.robin.kotlin.models.about.config;

/**
 * The about page's configuration.
 */
public class AboutConfigHolder {
    private final AboutStyleConfig config;

    public AboutConfigHolder(AboutStyleConfig config) {
        this.config = config;
    }

    public AboutStyleConfig getConfig() {
        return config;
    }
}
