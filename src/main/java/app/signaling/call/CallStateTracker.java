package app.signaling.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

/**
 * Puts the device in step with the call: the CPU stays awake while a call is processed or up, and
 * the audio is in communication mode while in a call.
 */
public class CallStateTracker {

    public enum State {
        PROCESSING, IN_CALL, IDLE
    }

    private final AudioManager audioManager;
    private final PowerManager.WakeLock wakeLock;
    private State state = State.IDLE;

    public CallStateTracker(Context context) {
        Context app = context.getApplicationContext();
        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "io.caldador.video.chat:call");
        wakeLock.setReferenceCounted(false);
    }

    public synchronized void setState(State newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        if (newState == State.IDLE) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } else if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (audioManager != null) {
            audioManager.setMode(newState == State.IN_CALL
                    ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        }
    }

    public synchronized State getState() {
        return state;
    }
}
