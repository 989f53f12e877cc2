package b.b.a;

import com.facebook.crypto.Entity;

/** com.facebook.crypto.Entity under its shortened name. */
public final class g_2 {

    private g_2() {
    }

    /** create */
    public static Entity a(String name) {
        return Entity.create(name);
    }
}
