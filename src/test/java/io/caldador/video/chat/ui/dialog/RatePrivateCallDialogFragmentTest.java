package io.caldador.video.chat.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.proto.message.CallReview;
import io.caldador.video.chat.proto.message.ReviewRequest;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.service.NotificationHandler;
import io.caldador.video.chat.service.WriteReviewIntentService;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.main.notification.NotificationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/** Rating a finished private call from the review request the server sends after it. */
@RunWith(RobolectricTestRunner.class)
public class RatePrivateCallDialogFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void theCallerRatesAFinishedCall() throws Exception {
        try (TestClient me = TestUsers.signIn("Me", 1000, 0);
                TestClient other = TestClient.signUp(TestUsers.newDeviceId(), "Other", 2, "US")) {
            TestClient.Inbox<PipelineMessage> pushes = me.pipeline();
            TestUsers.endedCall(server, me, other);
            PipelineMessage push = pushes.next(10000);
            while (push != null && push.type != 2) {
                push = pushes.next(10000);
            }
            assertNotNull("no review request", push);
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildIntentService(NotificationHandler.class,
                    new Intent(app, NotificationHandler.class).putExtra("pipe", push.payload)).create().handleIntent();

            NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.list);
            TestUsers.waitFor(() -> list.getAdapter().getItemCount() > 0);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RatePrivateCallDialogFragment rate = (RatePrivateCallDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("rate");
            assertEquals(4, (int) rate.ratingBar.getRating());
            rate.ratingBar.setRating(5);
            rate.contentInput.setText("Nice talk");
            ((AlertDialog) rate.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent review = shadowOf(app).getNextStartedService();
            while (!WriteReviewIntentService.class.getName().equals(review.getComponent().getClassName())) {
                review = shadowOf(app).getNextStartedService();
            }
            Robolectric.buildIntentService(WriteReviewIntentService.class, review).create().handleIntent();
            ReviewRequest request = new ReviewRequest();
            request.userId = other.userId;
            CallReview[] reviews = other.api().callGetReviews(request).reviews;
            assertEquals(1, reviews.length);
            assertEquals(5, reviews[0].rating);
            assertEquals("Nice talk", reviews[0].content);
        }
    }
}
