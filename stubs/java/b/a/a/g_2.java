package b.a.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

import b.a.a.r.j.j;

/** com.bumptech.glide.Glide under its shortened name. */
public final class g_2 {

    private g_2() {
    }

    /** clear(View) */
    public static void g(View view) {
        Glide.clear(view);
    }

    /** clear(Target) */
    public static void h(j<?> target) {
        Glide.clear(target);
    }

    /** with(Context) */
    public static l v(Context context) {
        return new l(Glide.with(context));
    }

    /** with(Activity) */
    public static l x(Activity activity) {
        return new l(Glide.with(activity));
    }
}
