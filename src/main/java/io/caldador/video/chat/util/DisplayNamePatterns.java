package io.caldador.video.chat.util;

import java.util.regex.Pattern;

/**
 * Patterns a display name must not contain: any blank, or any character that is neither a letter,
 * a digit, a combining mark nor one of "_", "." and "-".
 */
public final class DisplayNamePatterns {

    public static final Pattern blankPattern = Pattern.compile("\\s");

    public static final Pattern specialPattern = Pattern.compile("[^\\p{L}\\p{M}\\p{N}_.\\-]");

    private DisplayNamePatterns() {
    }
}
