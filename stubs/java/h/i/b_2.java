package h.i;

/** rx.functions.Action1 under its shortened name. */
public interface b_2<T> extends rx.functions.Action1<T> {
}
