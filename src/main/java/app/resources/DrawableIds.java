/*
 * Declares four int constants and no methods; since they are compile-time constants, javac copies
 * their values into each class that reads them.
 */
package app.resources;

// Resource IDs.
public final class DrawableIds {
    public static final int drawableFirst = 2130837507;
    public static final int drawableSecond = 2130837508;
    public static final int drawableThird = 2130837519;
    public static final int drawableFourth = 2130837520;
}
