package androidx.core.app;

import android.content.Context;

/** androidx.core.app.NotificationManagerCompat under its shortened name. */
public final class k {

    private final NotificationManagerCompat manager;

    private k(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    /** from */
    public static k c(Context context) {
        return new k(NotificationManagerCompat.from(context));
    }

    /** cancel */
    public void a(int id) {
        manager.cancel(id);
    }
}
