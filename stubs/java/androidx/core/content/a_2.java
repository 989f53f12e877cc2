package androidx.core.content;

import android.content.Context;

/** androidx.core.content.ContextCompat under its shortened name. */
public class a_2 extends ContextCompat {

    protected a_2() {
    }

    /** getColor */
    public static int c(Context context, int id) {
        return getColor(context, id);
    }
}
