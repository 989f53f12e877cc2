package h.i;

/** rx.functions.Action0 under its shortened name. */
public interface a_2 extends rx.functions.Action0 {
}
