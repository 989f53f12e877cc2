package b.a.a;

import android.content.Context;

/** com.bumptech.glide.Glide under its shortened package. */
public final class Glide {

    private Glide() {
    }

    public static l with(Context context) {
        return new l(com.bumptech.glide.Glide.with(context));
    }
}
