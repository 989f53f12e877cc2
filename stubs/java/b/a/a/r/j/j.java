package b.a.a.r.j;

/** com.bumptech.glide.request.target.Target under its shortened name. */
public interface j<R> extends com.bumptech.glide.request.target.Target<R> {
}
