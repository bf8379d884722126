package com.qualaro.robin.kotlin.models.about.config;

/**
 * How the about page's rows look: font size in sp, padding in dp, and whether the arrow and the
 * divider show (null leaves them as the layout has them).
 */
public class AboutStyleConfig {
    private final Integer fontSize;
    private final Number textPadding;
    private final Boolean showArrow;
    private final Boolean showDivider;

    public AboutStyleConfig(Integer fontSize, Number textPadding, Boolean showArrow, Boolean showDivider) {
        this.fontSize = fontSize;
        this.textPadding = textPadding;
        this.showArrow = showArrow;
        this.showDivider = showDivider;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public Number getTextPadding() {
        return textPadding;
    }

    public Boolean getShowArrow() {
        return showArrow;
    }

    public Boolean getShowDivider() {
        return showDivider;
    }
}
