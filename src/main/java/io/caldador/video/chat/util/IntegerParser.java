/*
 * Parses decimal strings to boxed Integer or Long, giving a default or null instead of throwing.
 * Any exception, from null input, non-digits or overflow, yields the fallback: "2147483648"
 * overflows int, so parseIntOrNull gives null while parseLongOrNull gives the value.
 */
package io.caldador.video.chat.util;

public class IntegerParser {

    public static final Integer parseIntOrNull(String s) {
        return parseIntOrDefault(s, null);
    }

    public static final Integer parseIntOrDefault(String s, Integer defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static final Long parseLongOrNull(String s) {
        return parseLongOrDefault(s, null);
    }

    public static final Long parseLongOrDefault(String s, Long defaultValue) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Unlike Long.parseLong, returns null on bad input rather than throwing.
     */
    public static final Long parseLong(String s) {
        return parseLongOrNull(s);
    }
}
