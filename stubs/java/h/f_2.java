package h;

/**
 * rx.Subscriber under its shortened name: onNext, onCompleted and onError reach c, b and a.
 */
public abstract class f_2<T> extends rx.Subscriber<T> implements g_2 {

    protected f_2() {
    }

    protected f_2(rx.Subscriber<?> shared) {
        super(shared);
    }

    /** onError */
    public abstract void a(Throwable e);

    /** onCompleted */
    public abstract void b();

    /** onNext */
    public abstract void c(T t);

    /** add */
    public final void f(g_2 s) {
        add(s);
    }

    @Override
    public final void onNext(T t) {
        c(t);
    }

    @Override
    public final void onCompleted() {
        b();
    }

    @Override
    public final void onError(Throwable e) {
        a(e);
    }

    /** The given subscriber as an f_2 that shares its subscriptions. */
    @SuppressWarnings("unchecked")
    static <T> f_2<T> of(rx.Subscriber<? super T> s) {
        if (s instanceof f_2) {
            return (f_2<T>) s;
        }
        return new f_2<T>(s) {
            @Override
            public void a(Throwable e) {
                s.onError(e);
            }

            @Override
            public void b() {
                s.onCompleted();
            }

            @Override
            public void c(T t) {
                s.onNext(t);
            }
        };
    }
}
