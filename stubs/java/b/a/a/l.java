package b.a.a;

import android.net.Uri;

import com.bumptech.glide.RequestManager;

import java.io.File;

/** com.bumptech.glide.RequestManager under a shortened name: each load starts a d_2. */
public final class l {

    private final RequestManager manager;

    l(RequestManager manager) {
        this.manager = manager;
    }

    /** load(Uri) */
    public d_2<Uri> w(Uri uri) {
        return new d_2<>(manager.load(uri));
    }

    /** load(File) */
    public d_2<File> x(File file) {
        return new d_2<>(manager.load(file));
    }

    /** load(Integer) */
    public d_2<Integer> y(Integer resourceId) {
        return new d_2<>(manager.load(resourceId));
    }

    /** load(String) */
    public d_2<String> z(String url) {
        return new d_2<>(manager.load(url));
    }

    public d_2<String> load(String url) {
        return z(url);
    }
}
