package io.caldador.video.chat.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Pixelates the image into square blocks of the given size in pixels.
 */
public class PixelateTransformation extends BitmapTransformation {

    private final int blockSize;

    public PixelateTransformation(Context context, int blockSize) {
        super(context);
        this.blockSize = Math.max(1, blockSize);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(toTransform,
                Math.max(1, w / blockSize), Math.max(1, h / blockSize), false);
        return Bitmap.createScaledBitmap(small, w, h, false);
    }

    @Override
    public String getId() {
        return "io.caldador.video.chat.util.glide.PixelateTransformation(" + blockSize + ")";
    }
}
