package h;

/** rx.Subscription under its shortened name. */
public interface g_2 extends rx.Subscription {

    /** isUnsubscribed */
    default boolean d() {
        return isUnsubscribed();
    }

    /** unsubscribe */
    default void e() {
        unsubscribe();
    }

    static g_2 of(rx.Subscription s) {
        if (s instanceof g_2) {
            return (g_2) s;
        }
        return new g_2() {
            @Override
            public void unsubscribe() {
                s.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return s.isUnsubscribed();
            }
        };
    }
}
