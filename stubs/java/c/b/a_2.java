package c.b;

import dagger.internal.DoubleCheck;

/** dagger.internal.DoubleCheck under its shortened name. */
public final class a_2 {

    private a_2() {
    }

    /** provider */
    public static <T> e.a.a_2<T> a(e.a.a_2<T> delegate) {
        javax.inject.Provider<T> provider = DoubleCheck.provider(delegate);
        return provider::get;
    }
}
