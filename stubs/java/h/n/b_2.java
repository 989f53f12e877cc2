package h.n;

import rx.subjects.PublishSubject;

/** rx.subjects.PublishSubject under its shortened name (an h.b_2 that hands on to the subject). */
public class b_2<T> extends h.b_2<T> {

    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        super(s -> subject.unsafeSubscribe(s));
        this.subject = subject;
    }

    /** create */
    public static <T> b_2<T> Q() {
        return new b_2<>(PublishSubject.create());
    }

    /** onError */
    public void a(Throwable e) {
        subject.onError(e);
    }

    /** onCompleted */
    public void b() {
        subject.onCompleted();
    }

    /** onNext */
    public void c(T value) {
        subject.onNext(value);
    }
}
