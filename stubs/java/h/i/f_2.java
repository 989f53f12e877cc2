package h.i;

/** rx.functions.Func1 under its shortened name. */
public interface f_2<T, R> extends rx.functions.Func1<T, R> {
}
