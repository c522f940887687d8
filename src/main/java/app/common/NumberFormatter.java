/*
 * Formats point amounts as yuan with two decimals, or scaled by 10000 and rounded with a "+" and
 * the coin name.
 */
package app.common;

import java.text.DecimalFormat;

/**
 * Points are held in yuan; coins are points times 10000.
 */
public class NumberFormatter {
    public static final DecimalFormat format = new DecimalFormat("0.00");

    public static String formatYuan(float points) {
        return format.format(points) + "元";
    }

    public static String toScaledString(float points) {
        // For example, 0.0123 points gives "123".
        return String.valueOf(Math.round(points * 10000));
    }

    public static String formatMultiplier(float points) {
        return "+" + toScaledString(points) + AppConfig.coinName;
    }
}
