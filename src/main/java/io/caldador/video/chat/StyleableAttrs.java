/*
 * Exposes int arrays of attribute ids as public constants. CIRCLE_IMAGE_VIEW points at the array
 * generated in R.styleable, so it follows resource regeneration. The ATTRS_GROUP arrays hold
 * literal values that stay as written when resource ids are regenerated.
 */
package io.caldador.video.chat;

public final class StyleableAttrs {

    public static final int[] CIRCLE_IMAGE_VIEW = R.styleable.CircleImageView;

    /**
     * Every group lists its values in ascending order, and each position is fixed by the literal,
     * so inserting a value shifts the index of every later entry.
     */
    public static final int[] ATTRS_GROUP_A =
        {2130968729, 2130968730, 2130968731, 2130968732};

    public static final int[] ATTRS_GROUP_B =
        {2130968619, 2130968620, 2130968621, 2130968660, 2130968900, 2130968901, 2130968931,
            2130968932, 2130969282, 2130969283};

    public static final int[] ATTRS_GROUP_C =
        {2130968618, 2130968632, 2130968648, 2130968830, 2130968831, 2130968879, 2130968880,
            2130968935, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969092,
            2130969220};

    public static final int[] ATTRS_GROUP_D =
        {2130968807, 2130968877, 2130969065, 2130969123};

    public static final int[] ATTRS_GROUP_E =
        {2130969250, 2130969251, 2130969252};

    public static final int[] ATTRS_GROUP_F =
        {2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265};
}
