package io.caldador.video.chat.ui.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.grpc.api.account.model.FriendUpdateRequest;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.service.NotificationHandler;
import io.caldador.video.chat.ui.TestUsers;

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
    private static TestClient friendRequestTo(TestClient me) throws InterruptedException {
        TestClient.Inbox<PipelineMessage> pushes = me.pipeline();
        TestClient pal = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), "Pal", 2, "US");
        FriendUpdateRequest request = new FriendUpdateRequest();
        request.userId = me.userId;
        pal.api().callUpdateFriend(request);
        PipelineMessage push = pushes.next(5000);
        while (push.type != 2) {
            push = pushes.next(5000);
        }
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), NotificationHandler.class)
                .putExtra("pipe", push.payload);
        Robolectric.buildIntentService(NotificationHandler.class, pushed).create().handleIntent();
        return pal;
    }

    private static RecyclerView openList() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void aFriendRequestIsListedAndAccepted() throws InterruptedException {
        TestClient me = TestUsers.signIn("Me", 0, 0);
        TestClient pal = friendRequestTo(me);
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
    public void aNotificationIsDeletedWithALongPress() throws InterruptedException {
        friendRequestTo(TestUsers.signIn("Me", 0, 0));
        RecyclerView list = openList();

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
    }
}
