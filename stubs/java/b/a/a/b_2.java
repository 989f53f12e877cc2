package b.a.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import b.a.a.r.RequestListener;
import b.a.a.r.f_2;

/** com.bumptech.glide.BitmapRequestBuilder under its shortened name. */
public class b_2<ModelType, TranscodeType> {

    final BitmapRequestBuilder<ModelType, TranscodeType> builder;

    b_2(BitmapRequestBuilder<ModelType, TranscodeType> builder) {
        this.builder = builder;
    }

    /** diskCacheStrategy */
    public b_2<ModelType, TranscodeType> E(b.a.a.n.i.b_2 strategy) {
        builder.diskCacheStrategy(strategy.strategy());
        return this;
    }

    /** dontAnimate */
    public b_2<ModelType, TranscodeType> F() {
        builder.dontAnimate();
        return this;
    }

    /** error(int) */
    public b_2<ModelType, TranscodeType> G(int resourceId) {
        builder.error(resourceId);
        return this;
    }

    /** fitCenter */
    public b_2<ModelType, TranscodeType> I() {
        builder.fitCenter();
        return this;
    }

    /** format */
    public b_2<ModelType, TranscodeType> J(b.a.a.n.a_2 format) {
        builder.format(format.format());
        return this;
    }

    /** listener */
    public b_2<ModelType, TranscodeType> K(f_2<? super ModelType, TranscodeType> listener) {
        builder.listener(new com.bumptech.glide.request.RequestListener<ModelType, TranscodeType>() {
            @Override
            public boolean onException(Exception e, ModelType model, Target<TranscodeType> target,
                    boolean isFirstResource) {
                return listener.b(e, model, Targets.<TranscodeType>of(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(TranscodeType resource, ModelType model,
                    Target<TranscodeType> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.a(resource, model, Targets.<TranscodeType>of(target), isFromMemoryCache,
                        isFirstResource);
            }
        });
        return this;
    }

    /** signature */
    public b_2<ModelType, TranscodeType> O(Key signature) {
        builder.signature(signature);
        return this;
    }

    /** skipMemoryCache */
    public b_2<ModelType, TranscodeType> P(boolean skip) {
        builder.skipMemoryCache(skip);
        return this;
    }

    /** into(width, height) */
    public FutureTarget<TranscodeType> o(int width, int height) {
        return builder.into(width, height);
    }

    /** into(ImageView) */
    public void p(ImageView view) {
        builder.into(view);
    }

    public b_2<ModelType, TranscodeType> diskCacheStrategy(b.a.a.n.i.DiskCacheStrategy strategy) {
        builder.diskCacheStrategy(strategy.strategy());
        return this;
    }

    public b_2<ModelType, TranscodeType> listener(RequestListener<? super ModelType, TranscodeType> listener) {
        builder.listener(new com.bumptech.glide.request.RequestListener<ModelType, TranscodeType>() {
            @Override
            public boolean onException(Exception e, ModelType model, Target<TranscodeType> target,
                    boolean isFirstResource) {
                return listener.onException(e, model, Targets.<TranscodeType>of(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(TranscodeType resource, ModelType model,
                    Target<TranscodeType> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, Targets.<TranscodeType>of(target),
                        isFromMemoryCache, isFirstResource);
            }
        });
        return this;
    }
}
