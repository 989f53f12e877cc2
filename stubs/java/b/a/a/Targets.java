package b.a.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import b.a.a.r.j.j;

/** Hands a Glide target to the listeners under both of its shortened names. */
final class Targets<R> implements j<R>, b.a.a.r.j.Target<R> {

    private final Target<Object> target;

    @SuppressWarnings("unchecked")
    private Targets(Target<?> target) {
        this.target = (Target<Object>) target;
    }

    static <R> Targets<R> of(Target<?> target) {
        return target == null ? null : new Targets<>(target);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation) {
        target.onResourceReady(resource, (GlideAnimation<Object>) glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
