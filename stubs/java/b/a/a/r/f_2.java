package b.a.a.r;

import b.a.a.r.j.j;

/**
 * com.bumptech.glide.request.RequestListener under its shortened name: onException is b and
 * onResourceReady is a.
 */
public interface f_2<T, R> {

    /** onResourceReady */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);

    /** onException */
    boolean b(Exception e, T model, j<R> target, boolean isFirstResource);
}
