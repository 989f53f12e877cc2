/*
 * Parses a decimal int, falling back to the default on null or malformed text.
 */
package io.caldador.video.chat.util;

public class NumberParser {
    public static final int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
