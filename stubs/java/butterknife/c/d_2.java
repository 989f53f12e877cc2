package butterknife.c;

import android.view.View;

import butterknife.internal.Utils;

/** butterknife.internal.Utils under its shortened name. */
public final class d_2 {

    private d_2() {
    }

    /** findOptionalViewAsType */
    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    /** findRequiredView */
    public static View d(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /** findRequiredViewAsType */
    public static <T> T e(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
