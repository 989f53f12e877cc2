package h.h;

import rx.android.MainThreadSubscription;

/** rx.android.MainThreadSubscription under its shortened name: onUnsubscribe reaches a. */
public abstract class a_2 extends MainThreadSubscription implements h.g_2 {

    /** onUnsubscribe */
    protected abstract void a();

    @Override
    protected final void onUnsubscribe() {
        a();
    }
}
