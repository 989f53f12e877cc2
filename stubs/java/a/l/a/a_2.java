package a.l.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** androidx.localbroadcastmanager.content.LocalBroadcastManager under its shortened name. */
public final class a_2 {

    private final LocalBroadcastManager manager;

    private a_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** getInstance */
    public static a_2 b(Context context) {
        return new a_2(LocalBroadcastManager.getInstance(context));
    }

    /** registerReceiver */
    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /** sendBroadcast */
    public boolean d(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    /** unregisterReceiver */
    public void e(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
