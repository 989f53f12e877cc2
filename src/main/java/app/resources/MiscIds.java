/*
 * Declares one int constant; as a compile-time constant, its value is copied into each class that
 * reads it.
 */
package app.resources;

public final class MiscIds {
    public static final int miscFirst = 2131689477;
}
