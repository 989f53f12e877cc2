package androidx.core.app;

import android.app.Activity;

/** androidx.core.app.ActivityCompat under its shortened name. */
public class a_2 extends ActivityCompat {

    protected a_2() {
    }

    /** requestPermissions */
    public static void o(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
