package h.h.c;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/** rx.android.schedulers.AndroidSchedulers under its shortened name. */
public final class a_2 {

    private a_2() {
    }

    /** mainThread */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
