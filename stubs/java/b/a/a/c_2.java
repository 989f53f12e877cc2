package b.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import b.a.a.r.f_2;

/** com.bumptech.glide.DrawableRequestBuilder under its shortened name. */
public class c_2<ModelType> {

    final DrawableRequestBuilder<ModelType> builder;

    c_2(DrawableRequestBuilder<ModelType> builder) {
        this.builder = builder;
    }

    /** bitmapTransform */
    @SafeVarargs
    public final c_2<ModelType> B(Transformation<Bitmap>... transformations) {
        builder.bitmapTransform(transformations);
        return this;
    }

    /** diskCacheStrategy */
    public c_2<ModelType> G(b.a.a.n.i.b_2 strategy) {
        builder.diskCacheStrategy(strategy.strategy());
        return this;
    }

    /** dontAnimate */
    public c_2<ModelType> H() {
        builder.dontAnimate();
        return this;
    }

    /** error(int) */
    public c_2<ModelType> I(int resourceId) {
        builder.error(resourceId);
        return this;
    }

    /** error(Drawable) */
    public c_2<ModelType> J(Drawable drawable) {
        builder.error(drawable);
        return this;
    }

    /** listener: the drawable reaches it as b.a.a.n.k.e.b_2 */
    public c_2<ModelType> L(f_2<? super ModelType, b.a.a.n.k.e.b_2> listener) {
        builder.listener(new RequestListener<ModelType, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, ModelType model, Target<GlideDrawable> target,
                    boolean isFirstResource) {
                return listener.b(e, model, Targets.<b.a.a.n.k.e.b_2>of(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, ModelType model,
                    Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.a(new b.a.a.n.k.e.b_2(resource), model,
                        Targets.<b.a.a.n.k.e.b_2>of(target), isFromMemoryCache, isFirstResource);
            }
        });
        return this;
    }

    /** placeholder(Drawable) */
    public c_2<ModelType> O(Drawable drawable) {
        builder.placeholder(drawable);
        return this;
    }

    /** skipMemoryCache */
    public c_2<ModelType> R(boolean skip) {
        builder.skipMemoryCache(skip);
        return this;
    }

    /** signature */
    public c_2<ModelType> Q(Key signature) {
        builder.signature(signature);
        return this;
    }

    /** into(ImageView) */
    public void p(ImageView view) {
        builder.into(view);
    }
}
