package io.caldador.video.chat.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.caldador.video.chat.App;
import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.ChatFilter;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.service.message.ChatCleaner;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.exchange.ExchangeActivity;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.ui.login.CaptchaActivity;
import io.caldador.video.chat.ui.main.chat.ChatActivityTest;
import io.caldador.video.chat.ui.main.chat.ChatsFragment;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivity;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivityTest;
import io.caldador.video.chat.ui.main.more.settings.SettingsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    /** Starts the program on a device whose user signed up before, passes the captcha and lands on main. */
    public static MainActivity signedIn(int points, int cash) {
        ProgramRun.Program program = ProgramRun.start();
        Activity captcha = program.follow(p -> p.shown() instanceof CaptchaActivity
                && ((ImageView) p.shown().findViewById(R.id.captcha_image)).getDrawable() != null, 30000);
        String device = deviceId(captcha);
        TestClient user = TestClient.signUp(device, "Mina", 2, "US");
        user.close();
        StandInServer server = StandInServer.get();
        if (points > 0) server.grantPoints(user.userId, points);
        if (cash > 0) server.grantCash(user.userId, cash);
        // The device holds one captcha at a time: the sign-up took it, so the user asks for a new one.
        ImageView image = captcha.findViewById(R.id.captcha_image);
        Object old = image.getDrawable();
        captcha.findViewById(R.id.refresh_button).performClick();
        program.follow(p -> server.captchaIdFor(device) != null && image.getDrawable() != null
                && image.getDrawable() != old, 10000);
        String answer = server.captchaAnswer(server.captchaIdFor(device));
        ((EditText) captcha.findViewById(R.id.captcha_input)).setText(answer);
        captcha.findViewById(R.id.continue_button).performClick();
        Activity shown = program.follow(p -> p.shown() instanceof MainActivity, 30000);
        assertTrue("main not reached: " + shown, shown instanceof MainActivity);
        return (MainActivity) shown;
    }

    private static String deviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Test
    public void theMainScreenShowsFourPagesUnderTabsAndTheCountersLeadToStoreAndPayout() {
        MainActivity main = signedIn(120, 30);

        ViewPager pager = main.findViewById(R.id.pager);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, tabs.getTabCount());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        TextView hearts = main.findViewById(R.id.hearts);
        TextView cash = main.findViewById(R.id.cash);
        assertEquals("120", hearts.getText().toString());
        assertEquals("30", cash.getText().toString());
        hearts.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        cash.performClick();
        assertEquals(ExchangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChatsTabCountsUnreadMessagesUntilReadAllAndDeleteAllEmptiesTheChats() throws Exception {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0);
                TestClient omar = TestClient.signUp(TestUsers.newDeviceId(), "Omar", 1, "US")) {
            ChatActivityTest.startChat(omar, me.userId, "hello there");
            ChatActivityTest.deliver(me, 1);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView badge = main.findViewById(R.id.badge);
            TestUsers.waitFor(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("1", badge.getText().toString());

            ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(main).clickMenuItem(R.id.read_all);
            confirm();
            TestUsers.waitFor(() -> badge.getVisibility() != View.VISIBLE);

            shadowOf(main).clickMenuItem(R.id.delete_all);
            confirm();
            View chats = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ChatsFragment).findFirst().orElseThrow().getView();
            TestUsers.waitFor(() -> chats.findViewById(R.id.empty_holder).getVisibility() == View.VISIBLE);
            Application app = RuntimeEnvironment.getApplication();
            Intent clean = shadowOf(app).getNextStartedService();
            while (!ChatCleaner.class.getName().equals(clean.getComponent().getClassName())) {
                clean = shadowOf(app).getNextStartedService();
            }
            Robolectric.buildIntentService(ChatCleaner.class, clean).create().handleIntent();
            assertTrue(StandInServer.get().chat(me.userId, omar.userId).isEmpty());
        }
    }

    @Test
    public void theToolbarSpinnerFiltersTheChatsPageAndHidesElsewhere() {
        TestUsers.signIn("Mina", 0, 0).close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        Spinner spinner = main.findViewById(R.id.toolbar_spinner);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        spinner.setSelection(ChatFilter.STARRED.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProgramRun.visibleTexts(pager).contains(main.getString(R.string.no_starred_chats)));
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void aUserWhoRejectsCallsIsToldSoOnTheMainScreenAndLedToSettings() {
        TestClient me = TestUsers.signIn("Mina", 0, 0);
        me.close();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivityTest.clickRow(settings, SettingsAdapter.ROW_RECEIVE_CALLS);
        TestUsers.waitFor(() -> (StandInServer.get().status(me.userId) & 4) != 0);
        // The main screen reads the status that the app stores once the server has answered.
        TestUsers.waitFor(() -> UserStatus.isAway(App.from(settings).dataManager.getUser().getStatus()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        TestUsers.waitFor(() -> ProgramRun.visibleTexts(decor).contains(main.getString(R.string.rejecting_calls)));
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
