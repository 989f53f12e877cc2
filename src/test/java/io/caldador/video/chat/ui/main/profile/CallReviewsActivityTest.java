package io.caldador.video.chat.ui.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.App;
import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.ResultStatus;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.ui.TestUsers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The signed-in user reads the reviews others left after calls with them. */
@RunWith(RobolectricTestRunner.class)
public class CallReviewsActivityTest {

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    @Test
    public void theOwnReviewsPageListsTheReviewersNewestFirstAndKeepsTheirWordsHidden() throws Exception {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0)) {
            reviewedAfterACall(me, "Jun", 5, "Lovely talk", false);
            reviewedAfterACall(me, "Ara", 4, "Nice", false);

            List<String> shown = reviewsShown(2);
            assertEquals("Ara", shown.get(0));
            assertEquals("Jun", shown.get(3));
            assertFalse(shown.toString(), shown.contains("Nice") || shown.contains("Lovely talk"));
        }
    }

    @Test
    public void aUserWithTheSnoozeStatusReadsTheReviewersWords() throws Exception {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0)) {
            reviewedAfterACall(me, "Jun", 5, "Lovely talk", false);
            UserRequest snooze = new UserRequest();
            snooze.id = 1024;
            me.api().callUpdateStatus(snooze);
            // The app learns the new status at its next sign-in.
            String device = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            try (TestClient again = TestClient.signIn(device)) {
                App.from(RuntimeEnvironment.getApplication()).dataManager
                        .saveSession(again.session, new User(again.login.user), again.login.sessionInfo);
            }

            List<String> shown = reviewsShown(1);
            assertEquals("Jun", shown.get(0));
            assertTrue(shown.toString(), shown.contains("Lovely talk"));
        }
    }

    @Test
    public void anAnonymousReviewIsListedAsAnonymous() throws Exception {
        try (TestClient me = TestUsers.signIn("Mina", 0, 0)) {
            reviewedAfterACall(me, "Jun", 5, "Lovely talk", true);

            List<String> shown = reviewsShown(1);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.anonymous_user), shown.get(0));
            assertFalse(shown.toString(), shown.contains("Jun"));
        }
    }

    /** Opens the own reviews page and returns the texts of its rows once this many have loaded. */
    private static List<String> reviewsShown(int count) {
        CallReviewsActivity activity = Robolectric.buildActivity(CallReviewsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            shown.addAll(ProgramRun.visibleTexts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return shown;
    }

    /** Another user calls, the two talk, the caller hangs up and reviews the call, anonymously or not. */
    static void reviewedAfterACall(TestClient me, String name, int stars, String text, boolean anonymous)
            throws Exception {
        try (TestClient caller = TestClient.signUp(TestUsers.newDeviceId(), name, 2, "US")) {
            String callId = TestUsers.endedCall(StandInServer.get(), caller, me);
            ResultStatus review = new ResultStatus();
            review.message = callId;
            review.detail = text;
            review.code = stars;
            review.success = anonymous;
            caller.api().callWriteReview(review);
        }
    }
}
