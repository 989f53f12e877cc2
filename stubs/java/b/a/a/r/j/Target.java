package b.a.a.r.j;

/** com.bumptech.glide.request.target.Target under its shortened package. */
public interface Target<R> extends com.bumptech.glide.request.target.Target<R> {
}
