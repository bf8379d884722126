/*
 * Formats prices with two decimals and discounts as whole per cents. Both use US symbols, so the
 * decimal mark is a point whatever the device locale.
 */
package com.qualaro.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Prices with two decimals, and discounts as whole per cents rounded up.
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    public static String formatPrice(float price) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }

    /** 20.0 gives "20%", 12.5 gives "13%". */
    public static String formatDiscount(float discount) {
        DecimalFormat format = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
        // CEILING rounds toward positive infinity and "#" keeps no decimals, so 12.5 and 12.1 both
        // give "13".
        format.setRoundingMode(RoundingMode.CEILING);
        return format.format(discount) + "%";
    }
}
