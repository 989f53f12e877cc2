package a.f.j;

import androidx.core.util.Pair;

/** androidx.core.util.Pair under its shortened name; a_5 is its first value. */
public class d_2<F, S> extends Pair<F, S> {

    /** first */
    public final F a_5;

    public d_2(F first, S second) {
        super(first, second);
        this.a_5 = first;
    }
}
