package app.signaling.call;

import android.content.Context;
import android.media.AudioManager;

/**
 * Keeps the speaker and microphone settings found before a call, and puts them back when the call
 * is reset.
 */
public class CallHandler {

    private final AudioManager audioManager;
    private final boolean speakerphoneOn;
    private final boolean microphoneMute;

    public CallHandler(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        speakerphoneOn = audioManager != null && audioManager.isSpeakerphoneOn();
        microphoneMute = audioManager != null && audioManager.isMicrophoneMute();
    }

    public void reset() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(speakerphoneOn);
            audioManager.setMicrophoneMute(microphoneMute);
        }
    }
}
