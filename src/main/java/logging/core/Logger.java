package logging.core;

import timber.log.Timber;

/**
 * The app's logging front end: every call goes to the trees planted in Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * An exception caught and handled: logged at warning level with its stack trace.
     */
    public static void exception(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }
}
