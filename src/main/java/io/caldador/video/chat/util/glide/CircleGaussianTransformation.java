package io.caldador.video.chat.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs the image as GaussianTransformation does, then crops it to a circle.
 */
public class CircleGaussianTransformation extends BitmapTransformation implements b.a.a.n.g_2<Bitmap> {

    public CircleGaussianTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return CircleTransformation.circleCrop(pool, GaussianTransformation.blur(toTransform, 25));
    }

    @Override
    public String getId() {
        return "io.caldador.video.chat.util.glide.CircleGaussianTransformation";
    }
}
