package app.model;

import java.util.List;

/**
 * A filter of the product list, such as a colour or a size, with the values that can be picked.
 * A "checkbox" option takes several values, up to maxSelection when that is set; any other type
 * takes one.
 */
public class FilterOption {
    private final String type;
    private final String name;
    private final String maxSelection;
    private final List<Value> optionValues;

    public FilterOption(String type, String name, String maxSelection, List<Value> optionValues) {
        this.type = type;
        this.name = name;
        this.maxSelection = maxSelection;
        this.optionValues = optionValues;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMaxSelection() {
        return maxSelection;
    }

    public List<Value> getOptionValues() {
        return optionValues;
    }

    public static class Value {
        private final String name;

        public Value(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
