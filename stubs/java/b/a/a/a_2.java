package b.a.a;

import android.graphics.Bitmap;

import com.bumptech.glide.BitmapTypeRequest;

/** com.bumptech.glide.BitmapTypeRequest under its shortened name. */
public class a_2<ModelType> extends b_2<ModelType, Bitmap> {

    a_2(BitmapTypeRequest<ModelType> request) {
        super(request);
    }
}
