package io.caldador.video.chat.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static io.caldador.video.chat.ui.TestUsers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

/** Sign-in by captcha: a right answer, and the wrong, exhausted, expired and suspended cases. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaActivityTest {

    private StandInServer server;
    private CaptchaActivity captcha;
    private String deviceId;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        ProgramRun.Program program = ProgramRun.start();
        captcha = (CaptchaActivity) program.follow(p -> p.shown() instanceof CaptchaActivity
                && input(p.shown()).isEnabled(), 30000);
        deviceId = Settings.Secure.getString(captcha.getContentResolver(), Settings.Secure.ANDROID_ID);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void aNewDeviceAnsweringTheCaptchaGoesOnToSetUpItsProfile() {
        answer(server.captchaAnswer(server.captchaIdFor(deviceId)));

        Intent setup = awaitStarted();
        assertEquals(SetupProfileActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("Device", setup.getStringExtra("type"));
        assertNotNull(setup.getStringExtra("auth"));
        assertTrue(server.userIdOf(deviceId) > 0);
        waitFor(captcha::isFinishing);
    }

    @Test
    public void aWrongAnswerTellsTheTriesLeftUntilTheyAreUsedUp() {
        String wrong = wrongAnswer();
        for (int triesLeft = 4; triesLeft > 0; triesLeft--) {
            answer(wrong);
            awaitError();
            assertEquals(captcha.getString(R.string.wrong_captcha_bad_request, triesLeft), error());
            assertTrue(input(captcha).isEnabled());
        }
        answer(wrong);
        awaitError();
        assertEquals(captcha.getString(R.string.wrong_captcha_too_many_request), error());
        assertNull(nextStarted());
    }

    @Test
    public void anAnswerAfterTheCaptchaExpiredAsksForANewOne() {
        String right = server.captchaAnswer(server.captchaIdFor(deviceId));
        server.advanceClock(11 * 60_000L);
        answer(right);
        awaitError();
        assertEquals(captcha.getString(R.string.wrong_captcha_not_found), error());
        assertNull(nextStarted());
    }

    @Test
    public void aSuspendedAccountIsToldSoAndCanOnlyQuit() {
        long userId = TestClient.signUp(deviceId, "Mina", 2, "US").userId;
        server.suspend(userId, System.currentTimeMillis() + 3 * 86_400_000L);
        captcha.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> server.captchaIdFor(deviceId) != null && input(captcha).isEnabled());
        answer(server.captchaAnswer(server.captchaIdFor(deviceId)));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("This account is suspended until "));
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(captcha.isFinishing());
        assertNull(nextStarted());
    }

    private String wrongAnswer() {
        String right = server.captchaAnswer(server.captchaIdFor(deviceId));
        return right.equals("000000") ? "111111" : "000000";
    }

    private void answer(String text) {
        EditText input = input(captcha);
        input.setError(null);
        input.setText(text);
        captcha.findViewById(R.id.continue_button).performClick();
        idle();
    }

    private void awaitError() {
        waitFor(() -> input(captcha).getError() != null);
    }

    private String error() {
        return input(captcha).getError().toString();
    }

    private static EditText input(Activity activity) {
        return activity.findViewById(R.id.captcha_input);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
}
