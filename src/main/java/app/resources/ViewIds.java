/*
 * Declares two int constants; as compile-time constants, their values are copied into each class
 * that reads them.
 */
package app.resources;

public final class ViewIds {
    public static final int viewFirst = 2131361795;
    public static final int viewSecond = 2131361809;
}
