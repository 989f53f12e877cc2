package io.caldador.video.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import io.caldador.video.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsUtilsTest {

    @Test
    public void ignoringTheNewVersionIsRememberedUntilPreferencesAreCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Video Chat", context.getString(R.string.app_name));
        assertFalse(PrefsUtils.isVersionIgnored(context));

        PrefsUtils.markVersionIgnored(context);
        assertTrue(PrefsUtils.isVersionIgnored(context));
    }
}
