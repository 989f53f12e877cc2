package c.b;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

/** dagger.internal.MembersInjectors under its shortened name. */
public final class d_2 {

    private d_2() {
    }

    /** noOp */
    public static <T> c.a_2<T> a() {
        MembersInjector<T> noOp = MembersInjectors.noOp();
        return noOp::injectMembers;
    }
}
