package io.caldador.video.chat;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import io.caldador.video.chat.util.channel.ChannelManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The App that Robolectric starts for each test (it picks the class named Test + the manifest's
 * application). Each test is a new start of the program, but all tests share one JVM: the static
 * state a real process would start without is dropped first, then App starts as it always does.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // The channel of an earlier test's App carries that App's session.
        ChannelManager.shutdownChannel();
        // A click leaves ButterKnife's clicks off until the main looper runs again; a test that
        // ends first would leave them off for the next one.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // An event posted for the main thread as an earlier test ended leaves the default bus
            // waiting for a main-looper message that the next test's looper no longer holds, so
            // that bus delivers nothing to the main thread again; each start gets a new bus.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // FileProvider keeps the roots it read, and each test has its own external storage.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
