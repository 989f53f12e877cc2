package app.signaling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Routes call audio: to a wired headset while one is plugged in, else to the speaker (video calls
 * are held away from the ear). Routing starts with setDeviceChangeListener and ends with stop(),
 * which puts the audio settings found at the start back.
 */
public class AudioRouter {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, NONE
    }

    public interface AudioDeviceChangeListener {
        void onAudioDeviceChanged(AudioDevice selected, Set<AudioDevice> available);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioDeviceChangeListener listener;
    private boolean running;
    private int savedMode;
    private boolean savedSpeakerphoneOn;
    private boolean savedMicrophoneMute;
    private AudioDevice selected = AudioDevice.NONE;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(intent.getIntExtra("state", 0) == 1);
        }
    };

    private AudioRouter(Context context) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioRouter create(Context context) {
        return new AudioRouter(context);
    }

    public void setDeviceChangeListener(AudioDeviceChangeListener listener) {
        this.listener = listener;
        if (running || audioManager == null) {
            return;
        }
        running = true;
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        Intent sticky = context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        update(sticky != null ? sticky.getIntExtra("state", 0) == 1 : audioManager.isWiredHeadsetOn());
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedMode);
        audioManager.abandonAudioFocus(null);
        selected = AudioDevice.NONE;
        listener = null;
    }

    private void update(boolean headsetPlugged) {
        Set<AudioDevice> available = EnumSet.of(AudioDevice.SPEAKER_PHONE);
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            available.add(AudioDevice.EARPIECE);
        }
        if (headsetPlugged) {
            available.add(AudioDevice.WIRED_HEADSET);
        }
        AudioDevice device = headsetPlugged ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selected = device;
        if (listener != null) {
            listener.onAudioDeviceChanged(device, Collections.unmodifiableSet(available));
        }
    }
}
