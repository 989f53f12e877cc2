package b.a.a;

import com.bumptech.glide.DrawableTypeRequest;

import java.io.File;

import b.a.a.r.j.j;

/** com.bumptech.glide.DrawableTypeRequest under its shortened name. */
public class d_2<ModelType> extends c_2<ModelType> {

    private final DrawableTypeRequest<ModelType> request;

    d_2(DrawableTypeRequest<ModelType> request) {
        super(request);
        this.request = request;
    }

    /** asBitmap */
    public a_2<ModelType> T() {
        return new a_2<>(request.asBitmap());
    }

    /** downloadOnly(target) */
    public <Y extends j<File>> Y V(Y target) {
        return request.downloadOnly(target);
    }
}
