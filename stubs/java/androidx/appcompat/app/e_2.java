package androidx.appcompat.app;

/** androidx.appcompat.app.AppCompatDelegate under its shortened name. */
public final class e_2 {

    private e_2() {
    }

    /** setCompatVectorFromResourcesEnabled */
    public static void A(boolean enabled) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(enabled);
    }
}
