package b.a.a.r;

import b.a.a.r.j.Target;

/** com.bumptech.glide.request.RequestListener under its shortened package. */
public interface RequestListener<T, R> {

    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
            boolean isFirstResource);
}
