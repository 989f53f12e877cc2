/*
 * Base class for intent services that share a single process-wide partial wake lock, created
 * lazily on first request and then handed out by acquireWakeLock to every subclass.
 */
package io.caldador.video.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

    /**
     * Static and volatile: every subclass and caller shares this lock. Because it is reference
     * counted, each acquire needs its own matching release.
     */
    private static volatile PowerManager.WakeLock wakeLock = null;

    /**
     * @param name Used to name the worker thread.
     */
    public WakefulIntentService(String name) {
        super(name);
    }

    protected synchronized static PowerManager.WakeLock acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "io.caldador.video.chat.service.WakefulIntentService");
            wakeLock.setReferenceCounted(true);
        }
        return wakeLock;
    }
}
