package app.model;

/**
 * One analytics bucket: its key and count, and an optional label with the label's own count.
 */
public class AnalyticsItem {
    private final String key;
    private final Integer docCount;
    private final String label;
    private final Integer labelDocCount;

    /** A null label is kept as "". */
    public AnalyticsItem(String key, Integer docCount, String label, Integer labelDocCount) {
        this.key = key;
        this.docCount = docCount;
        this.label = label != null ? label : "";
        this.labelDocCount = labelDocCount;
    }

    public String getKey() {
        return key;
    }

    public Integer getDocCount() {
        return docCount;
    }

    public String getLabel() {
        return label;
    }

    public Integer getLabelDocCount() {
        return labelDocCount;
    }
}
