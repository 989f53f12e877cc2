package c.b;

/** dagger.internal.Factory under its shortened name. */
public interface b_2<T> extends dagger.internal.Factory<T>, e.a.a_2<T> {
}
