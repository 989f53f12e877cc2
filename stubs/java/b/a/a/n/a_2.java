package b.a.a.n;

import com.bumptech.glide.load.DecodeFormat;

/** com.bumptech.glide.load.DecodeFormat under its shortened name. */
public enum a_2 {
    PREFER_ARGB_8888(DecodeFormat.PREFER_ARGB_8888);

    private final DecodeFormat format;

    a_2(DecodeFormat format) {
        this.format = format;
    }

    /** The Glide format of this constant. */
    public DecodeFormat format() {
        return format;
    }
}
