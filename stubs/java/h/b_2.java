package h;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * rx.Observable under its shortened name. The operators return this type again, and the
 * subscriptions are g_2.
 */
public class b_2<T> extends Observable<T> {

    /** rx.Observable.OnSubscribe under its shortened name: it is handed an f_2. */
    public interface a_2<T> {
        void call(f_2<? super T> subscriber);
    }

    protected b_2(OnSubscribe<T> f) {
        super(f);
    }

    static <T> b_2<T> of(Observable<T> o) {
        if (o instanceof b_2) {
            return (b_2<T>) o;
        }
        return new b_2<T>(s -> o.unsafeSubscribe(s));
    }

    /** create */
    public static <T> b_2<T> d(a_2<T> f) {
        return new b_2<>(s -> f.call(f_2.of(s)));
    }

    /** distinctUntilChanged */
    public final b_2<T> e() {
        return of(distinctUntilChanged());
    }

    /** doOnNext */
    public final b_2<T> f(Action1<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    /** error */
    public static <T> b_2<T> i(Throwable e) {
        return of(Observable.error(e));
    }

    /** filter */
    public final b_2<T> j(Func1<? super T, Boolean> predicate) {
        return of(filter(predicate));
    }

    /** flatMap */
    public final <R> b_2<R> k(Func1<? super T, ? extends Observable<? extends R>> func) {
        return of(flatMap(func));
    }

    /** interval */
    public static b_2<Long> n(long interval, TimeUnit unit) {
        return of(Observable.interval(interval, unit));
    }

    /** map */
    public final <R> b_2<R> q(Func1<? super T, ? extends R> func) {
        return of(map(func));
    }

    /** merge */
    public static <T> b_2<T> r(Observable<? extends Observable<? extends T>> source) {
        return of(Observable.merge(source));
    }

    /** observeOn */
    public final b_2<T> s(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** subscribe */
    public final g_2 E(Action1<? super T> onNext) {
        return g_2.of(subscribe(onNext));
    }

    /** subscribe */
    public final g_2 F(Action1<? super T> onNext, Action1<Throwable> onError) {
        return g_2.of(subscribe(onNext, onError));
    }

    /** subscribe */
    public final g_2 G(Action1<? super T> onNext, Action1<Throwable> onError, Action0 onCompleted) {
        return g_2.of(subscribe(onNext, onError, onCompleted));
    }

    /** subscribeOn */
    public final b_2<T> H(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** throttleWithTimeout */
    public final b_2<T> I(long timeout, TimeUnit unit) {
        return of(throttleWithTimeout(timeout, unit));
    }

    /** timeout */
    public final b_2<T> J(long timeout, TimeUnit unit) {
        return of(timeout(timeout, unit));
    }

    /** timer */
    public static b_2<Long> L(long delay, TimeUnit unit) {
        return of(Observable.timer(delay, unit));
    }

    /** zip */
    public static <T1, T2, T3, R> b_2<R> O(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Observable<? extends T3> o3, Func3<? super T1, ? super T2, ? super T3, ? extends R> zipFunction) {
        return of(Observable.zip(o1, o2, o3, zipFunction));
    }

    /** zip */
    public static <T1, T2, R> b_2<R> P(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Func2<? super T1, ? super T2, ? extends R> zipFunction) {
        return of(Observable.zip(o1, o2, zipFunction));
    }
}
