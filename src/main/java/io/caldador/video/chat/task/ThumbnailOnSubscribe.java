/*
 * Turns an image file into a square WEBP thumbnail and hands the written target File to the
 * subscriber. The source is decoded, scaled, and written into a target file that is created if
 * absent; failures in that block go to i.a.a_2.b and then to subscriber.a.
 */
package io.caldador.video.chat.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import h.f_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ThumbnailOnSubscribe implements h.b_2.a_2<File> {

    private final File sourceFile;
    private final File targetFile;
    private final int size;

    public ThumbnailOnSubscribe(File src, File thumb, int size) {
        sourceFile = src;
        targetFile = thumb;
        this.size = size;
    }

    public static h.b_2<File> create(File src, File thumb) {
        // Fixes the side at 160, so every source becomes 160x160 without keeping its aspect ratio;
        // a 640x480 photo is stretched to 160x160.
        ThumbnailOnSubscribe resize = new ThumbnailOnSubscribe(src, thumb, 160);
        return h.b_2.d(resize).H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super File> subscriber) {
        // A null source is not treated as an error: null goes to c, followed by b.
        if (sourceFile == null) {
            subscriber.c(null);
            subscriber.b();
            return;
        }

        Bitmap image = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        Bitmap thumb = Bitmap.createScaledBitmap(image, size, size, true);

        // createScaledBitmap can return the source itself when no scaling is needed, so recycling
        // image in that case would also recycle thumb before compress.
        if (thumb != image) {
            image.recycle();
        }
        OutputStream fOut = null;
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            try {
                fOut = new BufferedOutputStream(new FileOutputStream(targetFile));
                thumb.compress(Bitmap.CompressFormat.WEBP, 80, fOut); // saving the Bitmap to a file compressed as WEBP at quality 80

                thumb.recycle();

                targetFile.getAbsolutePath();
                subscriber.c(targetFile);
                subscriber.b();
            } catch (Exception e) {
                if (fOut != null) {
                    fOut.close();
                }
                throw e;
            } catch (Throwable t) {
                if (fOut != null) {
                    fOut.close();
                }
                throw t;
            }
            if (fOut != null) {
                fOut.close();
            }
        } catch (Exception e) {
            i.a.a_2.b(e, "Failed to make a thumbnail");
            subscriber.a(e);
        }
    }

}
