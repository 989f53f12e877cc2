package io.caldador.video.chat.ui.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.ProgramRun;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.proto.media.StartChatRequest;
import io.caldador.video.chat.proto.media.UserNote;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.service.message.MessageNotifier;
import io.caldador.video.chat.ui.call.OutgoingCallActivity;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.ui.main.chat.message.MessageCallView;
import io.caldador.video.chat.ui.main.chat.message.MessageGiftView;
import io.caldador.video.chat.ui.main.chat.message.MessagePhotoView;
import io.caldador.video.chat.ui.main.chat.message.MessageSystemView;
import io.caldador.video.chat.ui.main.chat.message.MessageTextView;
import io.caldador.video.chat.ui.main.chat.message.MessageUnsupportedView;
import io.caldador.video.chat.ui.TestUsers;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The screen is tall enough for every row of these short chats, so no row depends on the scroll position. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatActivityTest {

    private TestClient me;
    private TestClient other;
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() {
        StandInServer.start().reset();
        me = TestUsers.signIn("Mina", 1000, 0);
        other = TestClient.signUp(TestUsers.newDeviceId(), "Omar", 1, "US");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (me != null) {
            me.close();
        }
        if (other != null) {
            other.close();
        }
    }

    @Test
    public void aTextFromTheOtherUserShowsAndTheAnswerReachesTheServer() throws Exception {
        startChat(other, me.userId, "hello there");
        deliver(me, 1);
        ChatActivity chat = open(other.userId);

        assertTrue(rowTexts(chat).contains("hello there"));
        unlock(chat);

        EditText input = chat.findViewById(R.id.message_input);
        input.setText("hi Omar");
        chat.findViewById(R.id.send_button).performClick();
        TestUsers.waitFor(() -> StandInServer.get().chat(me.userId, other.userId).contains("1:hi Omar"));
        TestUsers.waitFor(() -> statusOf("hi Omar") == 2);
        assertEquals("", input.getText().toString());
        assertTrue(rowTexts(chat).contains("hi Omar"));
    }

    @Test
    public void eachKindOfMessageHasItsOwnRow() throws Exception {
        startChat(other, me.userId, "hello there");
        StandInServer.get().grantPoints(other.userId, 1000);
        UserNote gift = new UserNote();
        gift.id = me.userId;
        gift.title = UUID.randomUUID().toString();
        gift.body = GiftCatalog.gifts[0].sku;
        other.api().callSendGiftMessage(gift);
        deliver(me, 2);
        long at = System.currentTimeMillis();
        store(other.userId, at + 1, 4, "p1.jpg");
        store(other.userId, at + 3, 5, "65");
        store(other.userId, at + 4, 42, "from a newer version");
        ChatActivity chat = open(other.userId);

        List<Class<?>> rows = rowClasses(chat);
        for (Class<?> kind : new Class<?>[]{MessageSystemView.class, MessageTextView.class,
                MessagePhotoView.class, MessageGiftView.class, MessageCallView.class, MessageUnsupportedView.class}) {
            assertTrue(kind.getSimpleName() + " missing from " + rows, rows.contains(kind));
        }
    }

    @Test
    public void aChatTheOtherUserStartedOpensForOneMessageToken() throws Exception {
        startChat(other, me.userId, "hello there");
        deliver(me, 1);
        ChatActivity chat = open(other.userId);

        ((EditText) chat.findViewById(R.id.message_input)).setText("hi Omar");
        chat.findViewById(R.id.send_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(1, StandInServer.get().chat(me.userId, other.userId).size());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> rowTexts(chat).contains(chat.getString(R.string.message_chat_unlocked, "2")));
        assertEquals(2, StandInServer.get().item(me.userId, 1));
        chat.findViewById(R.id.send_button).performClick();
        TestUsers.waitFor(() -> StandInServer.get().chat(me.userId, other.userId).contains("1:hi Omar"));
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedAndOpensInTheViewer() throws Exception {
        ChatActivity chat = openUnlocked();
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        attach(chat, 1);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        TestUsers.waitFor(() -> lastOnServer().startsWith("4:") && lastOnServer().length() > 2);
        TestUsers.waitFor(() -> statusOf(lastOnServer().substring(2)) == 2);

        MessagePhotoView row = (MessagePhotoView) rowOf(chat, MessagePhotoView.class);
        row.messageImage.performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void aPhotoFromTheCameraIsUploaded() throws Exception {
        ChatActivity chat = openUnlocked();
        ShadowActivity.IntentForResult shot = takePhoto(chat);
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);

        TestUsers.waitFor(() -> lastOnServer().startsWith("4:") && lastOnServer().length() > 2);
        TestUsers.waitFor(() -> statusOf(lastOnServer().substring(2)) == 2);
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedWhenTheChatWasRecreatedWhileTheCameraWasOpen() throws Exception {
        ShadowActivity.IntentForResult shot = takePhoto(openUnlocked());
        ChatActivity chat = controller.recreate().get();
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);

        TestUsers.waitFor(() -> lastOnServer().startsWith("4:") && lastOnServer().length() > 2);
    }

    /** Opens the camera from the attach menu; the camera has written its picture and not yet answered. */
    private static ShadowActivity.IntentForResult takePhoto(ChatActivity chat) throws IOException {
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(camera, capture);

        // Shared storage laid out as on a device: the public Pictures folder inside it.
        Path storage = Environment.getExternalStorageDirectory().toPath();
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        Files.createDirectories(storage.resolve(Environment.DIRECTORY_PICTURES));
        attach(chat, 0);
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = chat.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6, (byte) 0xFF, (byte) 0xD9});
        }
        return shot;
    }

    @Test
    public void aGiftCostsItsHeartsOnceTheServerTakesIt() throws Exception {
        ChatActivity chat = openUnlocked();

        attach(chat, 2);
        chooseGift(3);

        TestUsers.waitFor(() -> lastOnServer().equals("7:" + GiftCatalog.gifts[3].sku));
        TestUsers.waitFor(() -> statusOf(GiftCatalog.gifts[3].sku) == 2);
        assertEquals(900, StandInServer.get().points(me.userId));
        assertEquals(900, PrefsUtils.getPoint(chat));
        assertTrue(rowClasses(chat).contains(MessageGiftView.class));
    }

    /** The row shows the sending ellipsis until the server answers, then the error icon if it refused. */
    @Test
    public void aMessageShowsSendingThenFailedWhenTheServerRefusesIt() throws Exception {
        ChatActivity chat = openUnlocked();
        // The balance the app knows is older than the server's.
        StandInServer.get().grantPoints(me.userId, -950);
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            attach(chat, 2);
            chooseGift(3);
            TextView state = rowOf(chat, MessageGiftView.class).findViewById(R.id.message_timestamp_left);
            assertTrue(state.getCompoundDrawables()[2] instanceof AnimationDrawable);

            io.triggerActions();
            TestUsers.waitFor(() -> statusOf(GiftCatalog.gifts[3].sku) == -1);
            state = rowOf(chat, MessageGiftView.class).findViewById(R.id.message_timestamp_left);
            assertTrue(state.getCompoundDrawables()[2] != null
                    && !(state.getCompoundDrawables()[2] instanceof AnimationDrawable));
            TestUsers.waitFor(() -> chat.getString(R.string.chat_send_failed).equals(snackbarText(chat)));
            assertEquals(1000, PrefsUtils.getPoint(chat));
            assertEquals(1, StandInServer.get().chat(me.userId, other.userId).size());
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** A photo the app has no copy of is downloaded; closing the viewer drops the download. */
    @Test
    public void thePhotoViewerDownloadsAPhotoAndDropsTheDownloadWhenClosed() throws Exception {
        startChat(other, me.userId, "hello there");
        deliver(me, 1);
        store(other.userId, System.currentTimeMillis(), 4, "p1.jpg");
        String uuid;
        try (Realm realm = Realm.getDefaultInstance()) {
            uuid = realm.where(Message.class).equalTo("content", "p1.jpg").findFirst().getUuid();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewerActivity.class).putExtra("m.id", uuid);
        ActivityController<PhotoViewerActivity> viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Omar", viewer.get().getTitle().toString());
        assertNotNull(viewer.get().glideTarget.getRequest());
        viewer.pause().stop().destroy();
        assertNull(viewer.get().glideTarget.getRequest());
    }

    @Test
    public void aCollectCallStartsFromTheChatMenu() throws Exception {
        ChatActivity chat = openUnlocked();
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        // Calls started within 700 ms of the last one are dropped, across tests too.
        Thread.sleep(701);

        shadowOf(chat).clickMenuItem(R.id.collect_call);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("collect.call", false));
    }

    /** Without a message token the chat stays locked; without the hearts a gift is not sent. */
    @Test
    public void nothingGoesOutWithoutTheTokenOrTheHeartsItCosts() throws Exception {
        startChat(other, me.userId, "hello there");
        deliver(me, 1);
        StandInServer.get().setItem(me.userId, 1, 0);
        ChatActivity chat = open(other.userId);
        unlock(chat);
        TestUsers.waitFor(() -> chat.getString(R.string.chat_no_tokens).equals(snackbarText(chat)));

        // Still locked: the attach button asks for a token again.
        StandInServer.get().setItem(me.userId, 1, 1);
        unlock(chat);
        assertEquals(0, StandInServer.get().item(me.userId, 1));
        PrefsUtils.setPoint(chat, 50);
        attach(chat, 2);
        chooseGift(3);
        TestUsers.waitFor(() -> chat.getString(R.string.not_enough_hearts_to_send_gift).equals(snackbarText(chat)));
        assertEquals(1, StandInServer.get().chat(me.userId, other.userId).size());
        assertEquals(Integer.MIN_VALUE, statusOf(GiftCatalog.gifts[3].sku));
    }

    /** The other user starts the chat, and the app's user opens it for a token. */
    private ChatActivity openUnlocked() throws InterruptedException {
        startChat(other, me.userId, "hello there");
        deliver(me, 1);
        ChatActivity chat = open(other.userId);
        unlock(chat);
        return chat;
    }

    /** Asks to unlock (the attach button of a locked chat) and takes the offer. */
    static void unlock(ChatActivity chat) {
        chat.findViewById(R.id.attach_button).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> chat.findViewById(R.id.progress).getVisibility() == android.view.View.GONE);
    }

    private static void attach(ChatActivity chat, int option) {
        chat.findViewById(R.id.attach_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(options).performItemClick(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseGift(int position) {
        ListView gifts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(gifts).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastOnServer() {
        List<String> messages = StandInServer.get().chat(me.userId, other.userId);
        return messages.get(messages.size() - 1);
    }

    private static android.view.View rowOf(ChatActivity chat, Class<?> kind) {
        RecyclerView list = chat.findViewById(R.id.list);
        rowTexts(chat);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (kind.isInstance(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static String snackbarText(ChatActivity chat) {
        TextView text = chat.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** A user starts a chat with a text through the server (spending a message token). */
    public static void startChat(TestClient from, long to, String text) {
        StartChatRequest request = new StartChatRequest();
        request.recipientId = to;
        request.type = 1;
        request.uuid = UUID.randomUUID().toString();
        request.content = text;
        from.api().callStartChat(request);
    }

    /** Opens the receiver's pipeline and hands its next pushes to the app, as RancamPipeline does. */
    public static void deliver(TestClient receiver, int count) throws InterruptedException {
        TestClient.Inbox<PipelineMessage> pipeline = receiver.pipeline();
        for (int i = 0; i < count; i++) {
            PipelineMessage push = pipeline.next(10000);
            assertNotNull("no push", push);
            assertEquals(0, push.type);
            MessageNotifier.onRawMessage(RuntimeEnvironment.getApplication(), push.payload);
        }
    }

    ChatActivity open(long chatId) {
        controller = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), chatId)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static List<String> rowTexts(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.list);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return ProgramRun.visibleTexts(list);
    }

    /** A message as the pipeline stores it, of a kind the server stand-in does not push. */
    static void store(long chatId, long sentAt, int type, String content) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> r.B0(new Message(UUID.randomUUID().toString(), chatId,
                    new Date(sentAt), chatId, 0, 2, type, content, null)));
        } finally {
            realm.close();
        }
    }

    static List<Class<?>> rowClasses(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.list);
        rowTexts(chat);
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            classes.add(list.getChildAt(i).getClass());
        }
        return classes;
    }

    static int statusOf(String content) {
        Realm realm = Realm.getDefaultInstance();
        try {
            Message message = realm.where(Message.class).equalTo("content", content).findFirst();
            return message == null ? Integer.MIN_VALUE : message.getStatus();
        } finally {
            realm.close();
        }
    }
}
