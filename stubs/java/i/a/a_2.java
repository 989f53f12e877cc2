package i.a;

import timber.log.Timber;

/** timber.log.Timber under its shortened name; its Tree is b_2. */
public final class a_2 {

    private a_2() {
    }

    /** d: a debug message */
    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    /** e: an error with its throwable */
    public static void b(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /** w: a warning */
    public static void d(String message, Object... args) {
        Timber.w(message, args);
    }

    /** timber.log.Timber.Tree under its shortened name: log reaches f. */
    public abstract static class b_2 extends Timber.Tree {

        /** log */
        protected abstract void f(int priority, String tag, String message, Throwable t);

        @Override
        protected final void log(int priority, String tag, String message, Throwable t) {
            f(priority, tag, message, t);
        }
    }
}
