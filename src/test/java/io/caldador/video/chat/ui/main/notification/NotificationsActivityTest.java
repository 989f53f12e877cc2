package io.caldador.video.chat.ui.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.grpc.api.account.model.FriendUpdateRequest;
import io.caldador.video.chat.proto.message.ResultStatus;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.NotificationPayload;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.service.NotificationHandler;
import io.caldador.video.chat.service.WriteReviewIntentService;
import io.caldador.video.chat.ui.TestUsers;
import io.caldador.video.chat.ui.main.profile.CallReviewsActivity;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The notifications the server pushed: listed, opened, and a friend request accepted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    /** A second user asks me to be friends; the pushed notification is stored as the pipeline hands it on. */
    private static TestClient friendRequestTo(TestClient me, String name) throws Exception {
        TestClient.Inbox<PipelineMessage> pushes = me.pipeline();
        TestClient pal = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), name, 2, "US");
        befriend(pal, me, 0);
        store(pushes, 500);
        return pal;
    }

    private static void befriend(TestClient from, TestClient to, int result) {
        FriendUpdateRequest request = new FriendUpdateRequest();
        request.userId = to.userId;
        request.result = result;
        from.api().callUpdateFriend(request);
    }

    /** The next pushed notification of this kind. */
    private static PipelineMessage next(TestClient.Inbox<PipelineMessage> pushes, int kind) throws Exception {
        for (PipelineMessage push = pushes.next(5000); push != null; push = pushes.next(5000)) {
            if (push.type == 2 && NotificationPayload.parseFrom(push.payload).kind == kind) {
                return push;
            }
        }
        throw new AssertionError("no notification of kind " + kind);
    }

    /** Hands the next pushed notification of this kind to the app's NotificationHandler. */
    private static void store(TestClient.Inbox<PipelineMessage> pushes, int kind) throws Exception {
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), NotificationHandler.class)
                .putExtra("pipe", next(pushes, kind).payload);
        Robolectric.buildIntentService(NotificationHandler.class, pushed).create().handleIntent();
    }

    private static RecyclerView openList() {
        return open().findViewById(R.id.list);
    }

    private static NotificationsActivity open() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return screen;
    }

    private static boolean bold(RecyclerView list, int position) {
        TextView content = list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.notification_item_content);
        return content.getTypeface() != null && (content.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFriendRequestIsListedAndAccepted() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient pal = friendRequestTo(me, "Pal");
        RecyclerView list = openList();
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> server.friends(me.userId, pal.userId));

        assertTrue(server.friends(me.userId, pal.userId));
    }

    @Test
    public void aNotificationIsDeletedWithALongPress() throws Exception {
        friendRequestTo(TestUsers.signIn("Me", 0, 0), "Pal");
        RecyclerView list = openList();

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void readAllMarksEveryNotificationRead() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        friendRequestTo(me, "Pal");
        friendRequestTo(me, "Ann");
        NotificationsActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(bold(list, 0) && bold(list, 1));

        shadowOf(screen).clickMenuItem(R.id.read_all);
        TestUsers.waitFor(() -> !bold(list, 0) && !bold(list, 1));

        assertFalse(bold(list, 0) || bold(list, 1));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewReviewOpensTheReviewsAndIsRead() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient.Inbox<PipelineMessage> pushes = me.pipeline();
        TestClient pal = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), "Pal", 1, "US");
        ResultStatus review = new ResultStatus();
        review.message = TestUsers.endedCall(server, pal, me);
        review.code = 5;
        review.detail = "Lovely";
        pal.api().callWriteReview(review);
        store(pushes, 700);
        RecyclerView list = openList();
        assertTrue(bold(list, 0));
        assertTrue(ProgramRun.visibleTexts(list).toString(), ProgramRun.visibleTexts(list)
                .contains(RuntimeEnvironment.getApplication().getString(R.string.review_new, "Pal", 1, "Lovely")));

        clickRow(list, 0);

        assertEquals(CallReviewsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        TestUsers.waitFor(() -> !bold(list, 0));
        assertFalse(bold(list, 0));
    }

    @Test
    public void aDeclinedFriendRequestLeavesTheListAndIsNotAskedAgain() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient pal = friendRequestTo(me, "Pal");
        RecyclerView list = openList();

        clickRow(list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(server.friends(me.userId, pal.userId));

        TestClient.Inbox<PipelineMessage> pushes = me.pipeline();
        befriend(pal, me, 1);
        befriend(pal, me, 0);
        store(pushes, 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(server.friends(me.userId, pal.userId));
    }

    /** Opens the list with my request to rate a call with the given user. */
    private NotificationsActivity rateRequestFor(TestClient me, TestClient pal) throws Exception {
        TestClient.Inbox<PipelineMessage> pushes = me.pipeline();
        TestUsers.endedCall(server, me, pal);
        store(pushes, 701);
        return open();
    }

    /** Rates the call in the first row and runs the service that sends the review. */
    private static void rate(NotificationsActivity screen, int stars) {
        clickRow(screen.findViewById(R.id.list), 0);
        DialogFragment rate = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("rate");
        AlertDialog dialog = (AlertDialog) rate.getDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(stars);
        ((TextView) dialog.findViewById(R.id.content_input)).setText("Great talk");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent submit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!WriteReviewIntentService.class.getName().equals(submit.getComponent().getClassName())) {
            submit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(WriteReviewIntentService.class, submit).create().handleIntent();
    }

    @Test
    public void aFinishedCallIsRatedFromItsNotification() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient pal = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), "Pal", 2, "US");
        NotificationsActivity screen = rateRequestFor(me, pal);
        TestClient.Inbox<PipelineMessage> palPushes = pal.pipeline();

        rate(screen, 5);

        assertEquals(me.userId, NotificationPayload.parseFrom(next(palPushes, 700).payload).userId);
        RecyclerView list = screen.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRatingWithoutStarsIsRefusedAndTheRequestStays() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient pal = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), "Pal", 2, "US");
        NotificationsActivity screen = rateRequestFor(me, pal);

        rate(screen, 0);

        android.app.Notification status = shadowOf(manager()).getNotification(4);
        assertEquals(screen.getString(R.string.error_review_not_allowed, "1-5"),
                status.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void acceptingARequestFromADeletedAccountSaysSoAndKeepsIt() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient pal = friendRequestTo(me, "Pal");
        pal.api().callDeleteAccount(new AccountRequest());
        NotificationsActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.list);

        clickRow(list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String unknown = screen.getString(R.string.error_unknown);
        TestUsers.waitFor(() -> ProgramRun.visibleTexts(screen.getWindow().getDecorView()).contains(unknown));

        assertTrue(ProgramRun.visibleTexts(screen.getWindow().getDecorView()).contains(unknown));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(server.friends(me.userId, pal.userId));
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void tappingTheStatusBarNotificationOpensItsRow() throws Exception {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient.Inbox<PipelineMessage> pushes = me.pipeline();
        TestClient pal = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), "Pal", 2, "US");
        TestUsers.endedCall(server, me, pal);
        store(pushes, 701);

        android.app.Notification posted = shadowOf(manager()).getNotification(4);
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, tapped).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment rate = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("rate");
        assertTrue(rate.getDialog().isShowing());
    }
}
