package b.a.a.n;

import com.bumptech.glide.load.Transformation;

/** com.bumptech.glide.load.Transformation under its shortened name. */
public interface g_2<T> extends Transformation<T> {
}
