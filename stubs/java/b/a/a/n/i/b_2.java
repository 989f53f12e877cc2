package b.a.a.n.i;

/** com.bumptech.glide.load.engine.DiskCacheStrategy under its shortened name. */
public enum b_2 {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE),
    RESULT(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);

    private final com.bumptech.glide.load.engine.DiskCacheStrategy strategy;

    b_2(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }

    /** The Glide strategy of this constant. */
    public com.bumptech.glide.load.engine.DiskCacheStrategy strategy() {
        return strategy;
    }
}
