package io.caldador.video.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.ImageView;

import io.caldador.video.chat.ui.login.CaptchaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** The program, started from its launcher on a new device, asks for the captcha the server drew. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void aNewUserReachesTheCaptchaTheServerDrewForTheDevice() {
        ProgramRun.Program program = ProgramRun.start();
        Activity shown = program.follow(p -> captchaImage(p.shown()) != null, 30000);

        assertEquals(CaptchaActivity.class, shown.getClass());
        Drawable image = captchaImage(shown);
        assertNotNull("no captcha image shown", image);
        assertTrue(image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0);
        String deviceId = Settings.Secure.getString(shown.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertNotNull("the server drew no captcha for the device", StandInServer.get().captchaIdFor(deviceId));
    }

    private static Drawable captchaImage(Activity activity) {
        ImageView image = activity instanceof CaptchaActivity ? activity.findViewById(R.id.captcha_image) : null;
        return image == null ? null : image.getDrawable();
    }
}
