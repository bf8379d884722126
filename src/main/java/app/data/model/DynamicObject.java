/*
 * Mutable holder, filled by setters, of a home screen entry's image, type, value and aspect ratio,
 * plus an immutable Widget with the widget's title and add-on config as JSON objects.
 */
package app.data.model;

import org.json.JSONObject;

/**
 * A home screen widget's entry: the widget's config (title and add-on config), and what a tap on
 * it opens (image, type, value and aspect ratio).
 */
public class DynamicObject {
    private Widget widget;
    /**
     * Starts as "", so getImageUrl returns a non-null value until setImageUrl is given null.
     */
    private String imageUrl = "";
    private String type;
    private String value;
    /**
     * Boxed, so null until set.
     */
    private Double aspectRatio;

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Keeps references to the given JSON objects; the fields are final but the objects themselves
     * stay mutable.
     */
    public static class Widget {
        private final JSONObject title;
        private final JSONObject addOnConfig;

        public Widget(JSONObject title, JSONObject addOnConfig) {
            this.title = title;
            this.addOnConfig = addOnConfig;
        }

        public JSONObject getTitle() {
            return title;
        }

        public JSONObject getAddOnConfig() {
            return addOnConfig;
        }
    }
}
