package b.a.a.r.i;

import com.bumptech.glide.request.animation.GlideAnimation;

/** com.bumptech.glide.request.animation.GlideAnimation under its shortened name. */
public interface c_2<R> extends GlideAnimation<R> {
}
