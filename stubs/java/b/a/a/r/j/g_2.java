package b.a.a.r.j;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import b.a.a.r.i.c_2;

/**
 * com.bumptech.glide.request.target.SimpleTarget under its shortened name: onResourceReady,
 * onLoadFailed and onLoadStarted reach b, d and g.
 */
public abstract class g_2<Z> extends SimpleTarget<Z> implements j<Z> {

    /** onResourceReady */
    public abstract void b(Z resource, c_2<? super Z> glideAnimation);

    /** onLoadFailed */
    public void d(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    /** onLoadStarted */
    public void g(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        c_2<Z> animation = glideAnimation == null ? null : glideAnimation::animate;
        b(resource, animation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        d(e, errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        g(placeholder);
    }
}
