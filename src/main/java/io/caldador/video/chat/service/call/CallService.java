/*
 * Runs voice and video calls as an Android started service that places outgoing calls, rings for
 * incoming ones, answers, denies, drops and hangs up, and records each outcome in the local Realm
 * chat history. Static helpers build action intents for startService. onStartCommand queues each
 * intent on a single worker thread, and handleIntent dispatches it by action. Signaling and
 * peer-connection callbacks are posted to a main-thread Handler and move the int state through
 * ringing, calling, answering, connected, ended and released. The signaling client, peer
 * connection, EGL base, ringer and the map of pending room snapshots are static, so other classes
 * reach them through static synchronized accessors. Message content holds the call result: empty
 * before the call starts, "0" once connected, a duration in seconds afterwards, or a negative
 * code.
 */
package io.caldador.video.chat.service.call;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import logging.core.Logger;
import app.signaling.CallEvents;
import app.signaling.PeerConnectionClient;
import app.signaling.RoomId;
import app.signaling.SignalingClient;
import app.signaling.SignalingParameters;
import app.signaling.StateObserver;
import app.signaling.call.CallHandler;
import app.signaling.call.CallRinger;
import app.signaling.call.CallStateTracker;
import app.signaling.events.CallCancelled;
import app.signaling.events.CallEnded;
import app.signaling.events.CashUpdated;
import app.signaling.events.GiftUpdated;
import app.signaling.events.IceConnected;
import app.signaling.events.IceDisconnected;
import app.signaling.events.PointUpdated;
import app.signaling.events.UserLeft;
import call.client.core.api.event.CallAnsweredEvent;
import sdk.rtc.call.client.event.CallConnectingEvent;
import sdk.rtc.call.client.event.CallEndedEvent;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.model.TextValue;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.proto.message.CallResponse;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.message.Timing;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.service.RancamPipeline;
import io.caldador.video.chat.ui.call.CallEvent;
import io.caldador.video.chat.ui.call.IncomingCallActivity;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.util.CallErrorMessages;
import io.caldador.video.chat.util.IntegerParser;
import io.caldador.video.chat.util.NotificationUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.o0;

/**
 * One instance handles a call at a time. It is its own signaling observer and peer-connection
 * listener, so both clients report back into the same state field and handler.
 */
public class CallService extends Service implements CallEvents, StateObserver, PeerConnectionClient.PeerConnectionEvents {

    /**
     * Created by connectToRoom or handleOutgoing, and set to null by endCall and handleHangup
     * after disconnecting. Other classes read it through getSignalingClient.
     */
    private static SignalingClient signalingClient;
    /**
     * Created in connectToRoom or handleOutgoing. releasePeerConnection, disposePeerConnection and
     * onDestroy close it and set it to null.
     */
    private static PeerConnectionClient peerConnectionClient;
    /**
     * Created lazily by getEglBase and reused by every later connection. No method here clears it.
     */
    private static EglBase eglBase;
    /**
     * Holds room snapshots of incoming calls not yet answered or declined, keyed by call id.
     * Access is guarded by lock. The map is null whenever it would be empty, so rejectCall and
     * handleDisconnectedCall treat null and empty alike as no pending calls.
     */
    private static Map<String, RoomSnapshot> roomSnapshots;
    /**
     * Replaced in every onCreate, so stopRinging acts on the ringer of the latest instance. It
     * stays null until the service has been created once.
     */
    private static CallRinger ringer;
    /**
     * Guards roomSnapshots. The static synchronized methods also hold the class monitor, so the
     * map is locked twice over.
     */
    private final static Object lock = new Object();
    /**
     * Server reply for an outgoing call, set by handleOutgoing. saveCallingMessage later reads the
     * callee, chat id, created time and call id from it.
     */
    CallResponse callResponse;
    /**
     * Injected in onCreate. Its user id tells incoming messages from outgoing ones and is the
     * sender of the calling and gift records.
     */
    SessionManager sessionManager;
    /**
     * Has a single thread, so intents are handled one at a time in the order they arrive.
     */
    private ExecutorService executor;
    /**
     * Bound to the main looper and set to null in onDestroy. Every callback checks it for null, so
     * events arriving after destruction are dropped.
     */
    private Handler handler;
    /**
     * Set by handleOutgoing from the server reply or by handleAnswer. handleHangup clears it.
     * While it is non-null, handleAnswer ignores repeated answers.
     */
    private String callId;
    /**
     * Set only by handleOutgoing. It chooses the server RPC and whether the calling message has
     * type 5 or 6.
     */
    private boolean collectCall;
    // 0 idle, 2 ringing, 3 calling, 4 answering, 5 connected, 6 ended, 7 released
    private int state;
    /**
     * Is PROCESSING while ringing or tearing down, IN_CALL once an outgoing call is placed, and
     * IDLE after endCall.
     */
    private CallStateTracker stateTracker;
    private CallHandler callHandler;

    /**
     * Reopens the incoming-call screen for a call id from the intent. Without an id it does
     * nothing.
     */
    private void handleViewCall(Intent intent) {
        final String callId = intent.getStringExtra("call.id");
        final boolean collectCall = intent.getBooleanExtra("collect.call", false);
        if (callId != null) {
            IncomingCallActivity.start(this, callId, collectCall);
        }
    }

    /**
     * Only outgoing calls (state 3) get a "calling" entry. An incoming call's message is not
     * created here.
     */
    private void maybeSaveCallingMessage() {
        if (state == 3) {
            RealmHelper.runTransaction(realm -> saveCallingMessage(realm));
        }
    }

    /**
     * Runs on the executor thread and is synchronized with endCall, so a teardown cannot
     * interleave with an intent. An incoming call that arrives while busy is stored at once as
     * ended or missed and never rings. An outgoing request that arrives when the instance is not
     * idle tears the service down instead of placing a second call.
     */
    private synchronized void handleIntent(Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        intent.getAction();
        if (intent.getAction().equals("INCOMING_CALL") && isBusy()) {
            handleDisconnectedCall(intent);
        } else if (intent.getAction().equals("INCOMING_CALL")) {
            handleIncoming(intent);
        } else if (intent.getAction().equals("OUTGOING_CALL")) {
            if (!isIdle()) {
                finishService();
                return;
            }
            handleOutgoing(intent);
        } else if (intent.getAction().equals("ANSWER_CALL")) {
            handleAnswer(intent);
        } else if (intent.getAction().equals("DENY_CALL")) {
            handleDeny(intent);
        } else if (intent.getAction().equals("HANGUP")) {
            handleHangup(intent);
        } else if (intent.getAction().equals("DISCONNECTED_CALL")) {
            handleDisconnectedCall(intent);
        } else if (intent.getAction().equals("DROP_CALL")) {
            handleDrop(intent);
        } else if (intent.getAction().endsWith("VIEW_CALL")) {
            handleViewCall(intent);
        } else {
            // Unknown actions are passed on to subscribers as a TextValue carrying the action
            // string.
            Logger.d("Unhandled intent: " + intent.getAction() + ", state: " + state);
            EventBus.getDefault().post(new TextValue(intent.getAction()));
        }
    }

    public static void stopRinging() {
        if (ringer != null) {
            ringer.stop();
        }
    }

    /**
     * handleOutgoing rejects a missing or negative rate unless the call is a collect call.
     */
    public static void startOutgoingCall(Context context, long peerId, int rate) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("OUTGOING_CALL");
        intent.putExtra("peer.id", peerId);
        intent.putExtra("rate", rate);
        context.startService(intent);
    }

    public synchronized static PeerConnectionClient getPeerConnectionClient() {
        return peerConnectionClient;
    }

    /**
     * The reason reaches the signaling server only when the call is already connected (state 5).
     */
    public static void hangup(Context context, int reason) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("HANGUP");
        intent.putExtra("reason", reason);
        context.startService(intent);
    }

    /**
     * The snapshot has to be registered before startIncomingCall, because handleIncoming ignores
     * call ids without a room. A second registration for the same id replaces the first.
     */
    public synchronized static void registerRoom(String callId, RoomSnapshot room) {
        synchronized (lock) {
            if (roomSnapshots == null) {
                roomSnapshots = new HashMap<>();
            }
            roomSnapshots.size();
            roomSnapshots.put(callId, room);
        }
    }

    public synchronized static SignalingClient getSignalingClient() {
        return signalingClient;
    }

    /**
     * Without a created time of at least 0, handleIncoming does nothing.
     */
    public static void startIncomingCall(Context context, String callId, long chatId, long created, boolean collectCall) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("INCOMING_CALL");
        intent.putExtra("call.id", callId);
        intent.putExtra("chat.id", chatId);
        intent.putExtra("created", created);
        intent.putExtra("collect.call", collectCall);
        context.startService(intent);
    }

    /**
     * Unlike releasePeerConnection, this leaves the connection factory in place.
     */
    public synchronized static void disposePeerConnection() {
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        } else {
            Logger.d("peerConnectionClient is null");
        }
    }

    /**
     * Both the plain tap and the answer action open the same activity. preAction is added only
     * when given, so the activity can tell the two apart. FLAG_ACTIVITY_NEW_TASK is required when
     * an activity is started from a Service context.
     */
    private Intent createIncomingCallIntent(String preAction, String callId, boolean collectCall) {
        Intent intent = new Intent(this, IncomingCallActivity.class);
        intent.putExtra("call.id", callId);
        if (preAction != null) {
            intent.putExtra("pre.action", preAction);
        }
        intent.putExtra("collect.call", collectCall);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.getExtras();
        return intent;
    }

    /**
     * The factory is released only when a client existed to close.
     */
    private void releasePeerConnection() {
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
            PeerConnectionClient.releaseFactory();
        }
    }

    /**
     * Returns the removed snapshot, or null if none. When the last entry goes, the map becomes
     * null again, and the next registerRoom allocates a new one.
     */
    public synchronized static RoomSnapshot removeRoom(String callId) {
        synchronized (lock) {
            if (roomSnapshots != null) {
                RoomSnapshot removed = roomSnapshots.remove(callId);
                if (roomSnapshots.size() == 0) {
                    roomSnapshots = null;
                }
                return removed;
            }
            return null;
        }
    }

    /**
     * The order matters. Foreground and ringing stop first. Signaling is disconnected with -1 and
     * set to null. The peer connection and factory are released. State 7 is set before IDLE is
     * reported, so finishService and onDestroy see the call as done and do not tear it down again.
     */
    private synchronized void endCall() {
        stopForeground(true);
        stateTracker.setState(CallStateTracker.State.PROCESSING);
        ringer.stop();
        callHandler.reset();
        if (signalingClient != null) {
            signalingClient.disconnect(-1);
            signalingClient = null;
        }
        releasePeerConnection();
        state = 7;
        stateTracker.setState(CallStateTracker.State.IDLE);
    }

    /**
     * Runs endCall unless the call is already released, then stops the service. Each path that
     * ends the service goes through here.
     */
    private void finishService() {
        if (state != 7) {
            endCall();
        }
        stopSelf();
    }

    /**
     * Busy means this service holds a live signaling session, or the phone reports a ringing or
     * off-hook cellular call.
     */
    private boolean isBusy() {
        TelephonyManager manager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        return (signalingClient != null && state != 0) || (manager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
    }

    private boolean isIdle() {
        return state == 0;
    }

    /**
     * Decides the final content from what the call message holds, parsed with -2 as the default. A
     * positive duration is final and left alone. For "0", meaning connected, the elapsed seconds
     * since updatedAt become the duration: updated 65 s ago gives "65" and "Call: " plus the
     * formatted time. Empty or any negative content becomes "-2", so -1 also ends up as cancelled.
     * Status 0 is raised to 1 in every case.
     */
    private void finishCallMessage(String callId, Realm realm) {
        RealmQuery<Message> realmQuery = realm.where(Message.class);
        realmQuery.equalTo("uuid", callId);
        Message message = realmQuery.findFirst();
        if (message != null) {
            if (message.getStatus() == 0) {
                message.setStatus(1);
            }
            Integer duration = IntegerParser.parseIntOrDefault(message.getContent(), -2);
            boolean collect = message.getMessageType() == 6;
            if (duration <= 0) {
                int localDuration = 0;
                if (message != null && message.getUpdatedAt() != null) {
                    localDuration = (int) ((System.currentTimeMillis() - message.getUpdatedAt().getTime()) / 1000L);
                }
                String callEndText;
                if (duration == 0) {
                    message.setContent(String.valueOf(localDuration));
                    callEndText = String.format("%s: %s", getString(R.string.call), Message.formatDuration(localDuration));
                } else {
                    message.setContent(String.valueOf(-2));
                    callEndText = getString(R.string.call_cancelled);
                }
                RealmQuery<Chat> chatQuery = realm.where(Chat.class);
                chatQuery.equalTo("id", message.getChatId());
                Chat chat = chatQuery.findFirst();
                if (chat != null) {
                    chat.setLastMessage(Message.getCollectCallPrefix(getResources(), collect) + callEndText);
                }
            }
        } else {
            Logger.d("Call is not stored callId=%s", callId);
        }
    }

    /**
     * Acts only on a call that never started or concluded, meaning empty content. It sets status
     * 2, the status the missed-call notification query counts, and stores "-2" as content.
     */
    private void cancelCallMessage(String callId, Realm realm) {
        RealmQuery<Message> messageQuery = realm.where(Message.class);
        messageQuery.equalTo("uuid", callId);
        Message message = messageQuery.findFirst();
        if (message == null) {
            return;
        }
        if (TextUtils.isEmpty(message.getContent())) {
            message.setStatus(2);
            message.setContent("-2");
            message.setUpdatedAt(new Date());

            RealmQuery<Chat> chatQuery = realm.where(Chat.class);
            chatQuery.equalTo("id", message.getChatId());
            Chat chat = chatQuery.findFirst();
            chat.setLastMessage(getString(R.string.call_cancelled));
            chat.setLastActivityDate(new Date());
        }
    }

    /**
     * Answering path, posted to the main thread. The remote description from the stored snapshot
     * is applied before createPeerConnection, and then signaling joins the room named by the call
     * id.
     */
    private void connectToRoom(RoomSnapshot roomSnapshot, String callId) {
        peerConnectionClient = PeerConnectionClient.create();
        peerConnectionClient.initialize(this,
                true,
                getEglBase().getEglBaseContext(), this, null, null);

        final SignalingParameters signalingParameters =
                new SignalingParameters(roomSnapshot);

        peerConnectionClient.setParameters(signalingParameters);
        peerConnectionClient.setRemoteDescription(signalingParameters.sessionDescription);
        peerConnectionClient.createPeerConnection();

        signalingClient = new SignalingClient(this, this);
        signalingClient.connect(new RoomId(callId));
    }

    /**
     * Concludes a call after the server reports it is over. Content "0" with updatedAt becomes
     * (created − updatedAt) / 1000: an updatedAt of 1,000,000,000 and a created of 1,000,120,000
     * give "120". Empty content becomes -1 (missed) when incoming or -2 (cancelled) when outgoing.
     * Any other content means the call was already saved, so repeated disconnect intents change
     * nothing.
     */
    private void saveEndedCall(String callId, long created, boolean collectCall, Realm realm) {
        RealmQuery<Message> realmQuery = realm.where(Message.class);
        realmQuery.equalTo("uuid", callId);
        Message message = realmQuery.findFirst();
        if (message == null) {
            return;
        }
        final boolean incoming = message.getSenderId() != sessionManager.getUserId();
        if (String.valueOf(0).equals(message.getContent())
                && message.getUpdatedAt() != null) {
            message.setContent("" + (created - message.getUpdatedAt().getTime()) / 1000);
        } else if (TextUtils.isEmpty(message.getContent())) {
            // -1 missed, -2 cancelled
            int fallbackDuration = incoming ? -1 : -2;
            message.setContent("" + fallbackDuration);
        } else {
            //Already saved
            return;
        }

        if (message.getStatus() == 0) {
            message.setStatus(1);
        }

        RealmQuery<Chat> chatQuery = realm.where(Chat.class);
        chatQuery.equalTo("id", message.getChatId());
        Chat chat = chatQuery.findFirst();
        if (chat == null) {
            Logger.error("Chat is not persisted");
            return;
        }

        final long duration = Long.parseLong(message.getContent());
        // A positive duration shows the call length. Otherwise the text is "missed" for incoming
        // calls and "cancelled" for outgoing ones. Here the collect prefix is appended after the
        // text.
        String callStatus = duration > 0 ?
                String.format("%s: %s",
                        getString(R.string.call), Message.formatDuration(duration)) :
                getString(incoming ? R.string.missed_call : R.string.call_cancelled);

        callStatus = callStatus + " " + Message.getCollectCallPrefix(getResources(), collectCall);
        chat.setLastMessage(callStatus);
        chat.setLastActivityDate(new Date(created));
        // The call counts as seen when its chat is open, it is the current session, it was
        // outgoing, or it was answered. In that case updatedAt is stamped. Otherwise updatedAt is
        // cleared and the chat badge grows by one.
        if ((App.from(this).getActiveChatId() == message.getChatId()) || //current active chat
                (callId).equals(App.from(this).getSessionKey()) ||
                !incoming || //outgoing call
                duration > 0) {
            message.setUpdatedAt(new Date());
        } else {
            message.setUpdatedAt(null);
            chat.setBadgeCount(chat.getBadgeCount() + 1);
        }
        Chat.hideMessagesBefore(realm, message.getSenderId(), message.getChatId(), message.getSentAt());
        // A notification is raised only for an incoming call with a negative duration whose chat
        // is not the open one.
        if ((message.getChatId() != App.from(this).getActiveChatId()) &&
                incoming &&
                duration < 0) {
            // Counts call messages of both types, 5 for plain calls and 6 for collect calls (the
            // types saveCallingMessage writes), that have status 2, newest first.
            RealmQuery<Message> query = realm.where(Message.class);
            query.beginGroup()
                    .equalTo("type", 5)
                    .or()
                    .equalTo("type", 6)
                    .endGroup()
                    .equalTo("status", 2)
                    .D("updated");
            RealmResults<Message> missedCalls = query.findAllSorted("updated", Sort.DESCENDING);
            int missedCallCount = missedCalls.size();

            if (missedCallCount > 0) {
                String title = getResources().getQuantityString(R.plurals.missed_call, missedCallCount, missedCallCount);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "calls");
                notificationBuilder.setPriority(2);
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_missed_call);

                notificationBuilder.setContentTitle(title);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setGroup("calls");

                notificationBuilder.setGroupSummary(true);
                notificationBuilder.setColor(0xFFF44336);
                notificationBuilder.setLights(0xFFEEFF41, 1000, 1000);
                notificationBuilder.setCategory("call");


                // With several missed calls, distinct chat ids decide the layout. All from one
                // chat shows that chat's name. Otherwise an inbox line is added per chat, skipping
                // senders with no stored User, and the summary counts the chats.
                if (missedCallCount > 1) {
                    RealmResults<Message> messagesSplitBySender = missedCalls.distinct("chatId");
                    if (messagesSplitBySender.size() == 1) {
                        //Single user, missed calls just from this user
                        notificationBuilder.setContentText(chat.getDisplayName());
                    } else {
                        NotificationCompat.InboxStyle notificationStyle = new NotificationCompat.InboxStyle();
                        notificationStyle.setBigContentTitle(title);

                        for (int i = 0; i < messagesSplitBySender.size(); i++) {
                            Message unreadMessageDistinctBySender = messagesSplitBySender.get(i);
                            RealmQuery<User> userQuery = realm.where(User.class);
                            userQuery.equalTo("id", unreadMessageDistinctBySender.getSenderId());

                            User user = userQuery.findFirst();
                            if (user != null) {
                                notificationStyle.addLine(getString(R.string.missed_call_from, user.getDisplayName())
                                        + Message.getCollectCallPrefix(getResources(), unreadMessageDistinctBySender.getMessageType() == 6));
                            }
                        }


                        String summaryText = getString(R.string.noti_message_people_display_order,
                                title.toLowerCase(),
                                getResources().getQuantityString(R.plurals.from_users, messagesSplitBySender.size(),
                                        messagesSplitBySender.size()));
                        notificationStyle.setSummaryText(summaryText);
                        notificationBuilder.setStyle(notificationStyle);
                        notificationBuilder.setContentText(summaryText);
                    }
                } else {
                    // A single missed call shows the caller by name. Failure to load the avatar is
                    // ignored, so the notification is still posted without it.
                    notificationBuilder.setTicker(getString(R.string.missed_call_from, chat.getDisplayName()) + " "+ Message.getCollectCallPrefix(getResources(), collectCall));
                    notificationBuilder.setContentText(Message.getCollectCallPrefix(getResources(), collectCall) + chat.getDisplayName());
                    try {
                        NotificationUtils.setAvatarIcon(this, notificationBuilder, chat.getUser().getProfileUrl(), chat.getUser().getDisplayName(),chat.getUser().getColor());
                    } catch (Exception e) {
                    }
                }

                // The fixed request code and notification id 2 mean each new missed call replaces
                // the previous notification and its chat. handleDeny cancels the same id.
                int requestCode = 1000;

                Intent contentIntent = ChatActivity.createIntent(this, message.getChatId());
                PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                notificationBuilder.setContentIntent(pendingIntent);
                NotificationManagerCompat.from(this).notify(2, notificationBuilder.build());
                // Records a sync time for this chat after the notification is posted.
                App.from(this).setLastSyncTime(message.getChatId());
            }
        }
    }

    /**
     * The call id lets handleAnswer find the pending room. The first answer wins and every other
     * pending call is rejected.
     */
    public static void answerCall(Context context, String callId) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("ANSWER_CALL");
        intent.putExtra("call.id", callId);
        context.startService(intent);
    }

    /**
     * handleDisconnectedCall only logs and skips when callId is null or created is negative.
     */
    public static void notifyDisconnected(Context context, String callId, long created, boolean collectCall) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("DISCONNECTED_CALL");
        intent.putExtra("call.id", callId);
        intent.putExtra("created", created);
        intent.putExtra("collect.call", collectCall);
        context.startService(intent);
    }

    /**
     * Marks the call cancelled only while it is ringing (2) or calling (3), overwriting any
     * content. In other states neither the message nor the chat changes.
     */
    private void markCallCancelled(String callId, Realm realm) {
        RealmQuery<Message> realmQuery = realm.where(Message.class);
        realmQuery.equalTo("uuid", callId);
        Message message = realmQuery.findFirst();
        if (message == null) {
            return;
        }
        RealmQuery<Chat> chatQuery = realm.where(Chat.class);
        chatQuery.equalTo("id", message.getChatId());
        Chat chat = chatQuery.findFirst();
        if (chat == null) {
            return;
        }

        String lastMessage = null;
        if (state == 2 ||
                state == 3) {
            message.setContent("-2");
            message.setUpdatedAt(new Date());
            if (message.getStatus() == 0) {
                message.setStatus(1);
            }
            lastMessage = getString(R.string.call_cancelled);
        }
        if (lastMessage != null) {
            chat.setLastActivityDate(new Date());
            chat.setLastMessage(lastMessage);
        }
    }

    /**
     * A null id skips the write. This is the case after handleHangup has cleared callId, so the
     * later onDisconnected does not overwrite what the hangup stored.
     */
    private void finishCallAsync(String callId) {
        if (callId != null) {
            RealmHelper.runTransaction(realm -> finishCallMessage(callId, realm));
        }
    }

    /**
     * No rate is put, and handleOutgoing accepts that for collect calls.
     */
    public static void startCollectCall(Context context, long peerId) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("OUTGOING_CALL");
        intent.putExtra("peer.id", peerId);
        intent.putExtra("collect.call", true);
        context.startService(intent);
    }

    /**
     * The peer id travels in timing.offset. Collect calls use a separate RPC and never set a rate.
     */
    private CallResponse requestCall(Timing rate,
                                     AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        if (!collectCall) {
            return stub.callInitCall(rate);
        }
        return stub.callCollectCall(rate);
    }

    public static void denyCall(Context context, String callId) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("DENY_CALL");
        intent.putExtra("call.id", callId);
        context.startService(intent);
    }

    /**
     * Reads the callId field, not a parameter. The error code itself becomes the content, and the
     * chat shows the matching error text. Calls whose message content is already set keep it.
     */
    private void updateCallError(int endReason, Realm realm) {
        RealmQuery<Message> realmQuery = realm.where(Message.class);
        realmQuery.equalTo("uuid", callId);
        Message message = realmQuery.findFirst();
        if (message == null) {
            return;
        }
        if (TextUtils.isEmpty(message.getContent())) {
            message.setStatus(1);
            message.setContent("" + endReason);
            message.setUpdatedAt(new Date());

            RealmQuery<Chat> chatQuery = realm.where(Chat.class);
            chatQuery.equalTo("id", message.getChatId());
            Chat chat = chatQuery.findFirst();
            chat.setLastMessage(getString(CallErrorMessages.getCallErrorMessage(endReason)));
            chat.setLastActivityDate(new Date());
        }
    }

    /**
     * Removes the room before the check below, so declining the last pending call stops the
     * service. A server failure is only logged, so the local cleanup still runs. While other calls
     * are still pending, the service keeps running and ringing.
     */
    private void rejectCall(String callId) {
        if (callId != null) {
            removeRoom(callId);
            RealmHelper.runTransaction(realm -> cancelCallMessage(callId, realm));
            try {
                CaptchaRequest req = new CaptchaRequest();
                req.text = callId;
                ChannelManager.runWithStub(stub -> stub.callDenyCall(req));
            } catch (Exception e) {
                Logger.exception(e, "Failed to deny call");
            }
        }

        Map<String, RoomSnapshot> rooms = roomSnapshots;
        if (rooms == null || rooms.size() == 0) {
            ringer.stop();
            state = 6;
            finishService();
        } else {
            rooms.size();
        }
    }

    /**
     * Parameters only reach the peer connection while an outgoing call is in state 3. In any other
     * state they are dropped.
     */
    private void applySignalingParameters(final SignalingParameters signalingParameters) {
        if (state == 3 && peerConnectionClient != null) {
            peerConnectionClient.setParameters(signalingParameters);
            peerConnectionClient.createAnswer();
        }
    }

    /**
     * handleDrop tells the server. It stops the service only if nothing was answered or placed
     * yet.
     */
    public static void dropCall(Context context, String callId) {
        Intent intent = new Intent(context, CallService.class);
        intent.setAction("DROP_CALL");
        intent.putExtra("call.id", callId);
        context.startService(intent);
    }

    /**
     * Finds the chat through the current call's message. With no message nothing is written. The
     * gift becomes an outgoing type 7 message with the sku and the hearts count as text bytes: 15
     * hearts is stored as the bytes of "15".
     */
    private void saveGiftMessage(CallEvent callEvent, Realm realm) {
        RealmQuery<Message> realmQuery = realm.where(Message.class);
        realmQuery.equalTo("uuid", callId);
        Message message = realmQuery.findFirst();
        if (message != null) {
            long chatId = message.getChatId();
            String lastMessageText = getString(R.string.gift_sent_message, getString(callEvent.nameRes));
            Chat.addNowMessage(realm, chatId);
            RealmQuery<Chat> query = realm.where(Chat.class);
            query.equalTo("id", chatId);
            Chat chat = query.findFirst();
            if (chat != null) {
                chat.setLastMessage(lastMessageText);
                chat.setLastActivityDate(new Date());
            }
            Message giftMessage = Message.createOutgoing(message.getChatId(),
                    System.currentTimeMillis(),
                    sessionManager.getUserId(),
                    0,
                    7,
                    callEvent.sku,
                    String.valueOf(callEvent.hearts).getBytes());
            giftMessage.setStatus(1);
            giftMessage.setDisplayTime(true);
            realm.S0(giftMessage);
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one EglBase.
     */
    public synchronized static EglBase getEglBase() {
        if (eglBase == null) {
            eglBase = o0.b();
        }
        return eglBase;
    }

    public synchronized static RoomSnapshot getRoom(String callId) {
        synchronized (lock) {
            if (roomSnapshots != null) {
                return roomSnapshots.get(callId);
            }
            return null;
        }
    }

    /**
     * The first answer for a ringing call claims callId, stops ringing and sets state 4 before
     * connecting on the main thread. A missing snapshot ends the service. Every other pending room
     * is then rejected. With rooms A and B and A answered, only B is declined. If the service was
     * not ringing, callId stays null and all pending rooms are declined.
     */
    private void handleAnswer(Intent intent) {
        if (callId != null) {
            //Already answered
            return;
        }
        final String id = intent.getStringExtra("call.id");
        if (state == 2 && id != null) {
            callId = id;
            ringer.stop();
            EventBus.getDefault().post(new CallAnsweredEvent(id));
            final RoomSnapshot roomSnapshot = getRoom(id);
            if (roomSnapshot == null) {
                finishService();
                return;
            }
            if (handler != null) {
                state = 4;
                handler.post(() -> connectToRoom(roomSnapshot, id));
            }
        }

        ArrayList<String> ids;
        synchronized (lock) {
            if (roomSnapshots == null) {
                return;
            }
            ids = new ArrayList<>(roomSnapshots.keySet());
        }
        for (String key : ids) {
            if (callId != null && callId.equals(key)) {
                continue;
            }
            rejectCall(key);
        }
    }

    /**
     * The "0" marker is what finishCallMessage and saveEndedCall treat as connected but not yet
     * timed. updatedAt records the connect time they measure from.
     */
    private void markCallStarted(Realm realm) {
        RealmQuery<Message> realmQuery = realm.where(Message.class);
        realmQuery.equalTo("uuid", callId);
        Message message = realmQuery.findFirst();
        if (message != null) {
            message.setContent("0");//mark started
            message.setUpdatedAt(new Date());
        }
    }

    /**
     * CallEnded is posted sticky when nobody subscribes yet, so a screen that registers later
     * still receives it. The service stops only when no other incoming calls are pending.
     */
    private void handleDisconnectedCall(Intent intent) {
        String callId = intent.getStringExtra("call.id");
        boolean collectCall = intent.getBooleanExtra("collect.call", false);
        long created = intent.getLongExtra("created", -1);

        if (callId != null && created >= 0) {
            if (EventBus.getDefault().hasSubscriberForEvent(CallEnded.class)) {
                EventBus.getDefault().post(new CallEnded(callId));
            } else {
                EventBus.getDefault().postSticky(new CallEnded(callId));
            }
            RealmHelper.runTransaction(realm -> saveEndedCall(callId, created, collectCall, realm));
            Map<String, RoomSnapshot> rooms = roomSnapshots;
            if (rooms == null || rooms.size() == 0) {
                state = 6;
                ringer.stop();
                finishService();
            } else {
                rooms.size();
            }
        } else {
            Logger.d("handleBusyOrDisconnectedCall callId=%s created=%d", callId, created);
        }
    }

    /**
     * Makes sure the callee and chat exist, then writes an outgoing call message with empty
     * content, meaning not started. Its uuid is the call id, and every other method finds the
     * message by that id.
     */
    private void saveCallingMessage(Realm realm) {
        User callee = new User(callResponse.calleeId);
        callee = realm.B0(callee);
        RealmQuery<Chat> realmQuery = realm.where(Chat.class);
        realmQuery.equalTo("id", callResponse.chatId);
        Chat chat = realmQuery.findFirst();
        String lastCallMessage = Message.getCollectCallPrefix(getResources(), collectCall) + getString(R.string.calling);
        if (chat == null) {
            chat = new Chat(callResponse.chatId, callee, callResponse.created, lastCallMessage);
            realm.B0(chat);
        } else {
            chat.setLastActivityDate(new Date(callResponse.created));
            chat.setLastMessage(lastCallMessage);
        }
        Message message = Message.createOutgoing(callResponse.chatId,
                callResponse.created,
                sessionManager.getUserId(),
                0,
                !collectCall ? 5 : 6,
                "",
                null);
        message.setUuid(callResponse.callId);
        realm.B0(message);
        Chat.hideMessagesBefore(realm, sessionManager.getUserId(), callResponse.chatId, message.getSentAt());
    }

    /**
     * Also clears notification 2, the missed-call notification, before declining.
     */
    private void handleDeny(Intent intent) {
        NotificationManagerCompat.from(this).cancel(2);
        String id = intent.getStringExtra("call.id");
        rejectCall(id);
    }

    /**
     * The server is told even when the service has moved on. The local service stops only while
     * idle or ringing, so a call already answered or placed keeps running.
     */
    private void handleDrop(Intent intent) {
        final String id = intent.getStringExtra("call.id");
        if (id != null) {
            try {
                CaptchaRequest req = new CaptchaRequest();
                req.text = id;
                ChannelManager.runWithStub(stub -> stub.callDenyCall(req));
            } catch (Exception e) {
                Logger.exception(e, "Failed to drop call");
            }
        }

        if (this.state == 0 ||
                this.state == 2) {
            ringer.stop();
            finishService();
        }
    }

    /**
     * Posted to the main thread, like every other peer-connection change in this class.
     */
    @Override
    public void onSignalingParameters(SignalingParameters params) {
        if (handler != null) {
            handler.post(() -> {
                applySignalingParameters(params);
            });
        }
    }

    /**
     * Candidates arriving after the peer connection closed are dropped.
     */
    @Override
    public void onRemoteIceCandidate(IceCandidate iceCandidate) {
        if (handler != null) {
            handler.post(() -> {
                if (peerConnectionClient != null) {
                    peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                }
            });
        }
    }

    @Override
    public void onRemoteIceCandidates(IceCandidate[] iceCandidates) {
        if (handler != null) {
            handler.post(() -> {
                if (peerConnectionClient != null) {
                    peerConnectionClient.addRemoteIceCandidates(iceCandidates);
                }
            });
        }
    }

    /**
     * Profiles of room members go straight to subscribers.
     */
    @Override
    public void onMemberListed(UserProfile userProfile) {
        EventBus.getDefault().post(userProfile);
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    @Override
    public void onAttachment(final Attachment attachment) {
        EventBus.getDefault().post(attachment);
    }

    @Override
    public void onPeerMessage(final SessionInfo sessionInfo) {
    }

    /**
     * Wrapped as StatusRuntimeException so subscribers receive it in the same form as a failed
     * gRPC call.
     */
    @Override
    public void onPeerConnectionError(final Status status) {
        Logger.error("onPeerConnectionError status=%s description=%s", status.getCode(), status.getDescription());
        EventBus.getDefault().post(new StatusRuntimeException(status));
    }

    @Override
    public void onStreamError(Throwable throwable) {
        Logger.exception(throwable, "onChannelError");
        EventBus.getDefault().post(throwable);
    }

    /**
     * Applied on the main thread.
     */
    @Override
    public void onRemoteAnswer(final SessionDescription sdp) {
        sdp.toString();
        if (handler != null) {
            handler.post(() -> applyRemoteAnswer(sdp));
        }
    }

    /**
     * Subscribers are notified before the gift is recorded in the chat.
     */
    @Override
    public void onGiftSent(final CallEvent callEvent) {
        EventBus.getDefault().post(new GiftUpdated(callEvent, true));
        RealmHelper.runTransaction(realm -> saveGiftMessage(callEvent, realm));
    }

    /**
     * The parameter hides the state field. Signaling state 1 triggers the save, and
     * maybeSaveCallingMessage checks the field for the calling phase.
     */
    @Override
    public void onStateChanged(final int state) {
        if (state == 1) {
            maybeSaveCallingMessage();
        }
    }

    /**
     * Stored in preferences first, so subscribers that read prefs see the new value.
     */
    @Override
    public void onCashUpdated(final int cash) {
        PrefsUtils.setCash(this, cash);
        EventBus.getDefault().post(new CashUpdated(cash));
    }

    @Override
    public void onGiftReceived(final CallEvent callEvent) {
        EventBus.getDefault().post(new GiftUpdated(callEvent, false));
    }

    /**
     * The message is finalized, but the service keeps running until a disconnect or hangup
     * arrives.
     */
    @Override
    public void onRemoteHangup() {
        finishCallAsync(callId);
        EventBus.getDefault().postSticky(new UserLeft());
    }

    @Override
    public void onCallEnding() {
        EventBus.getDefault().post(new CallEndedEvent(callId));
    }

    /**
     * Finishes the message before teardown, while callId is still set.
     */
    @Override
    public void onDisconnected() {
        finishCallAsync(callId);
        EventBus.getDefault().postSticky(new IceDisconnected());
        finishService();
    }

    /**
     * Copies callId to a local so the removal and the lambda use the same id. With no call id only
     * the sticky CallCancelled is posted before teardown.
     */
    @Override
    public void onErrorCode(int reason) {
        String callId = this.callId;
        if (callId != null) {
            removeRoom(callId);
            RealmHelper.runTransaction(realm -> updateCallError(reason, realm));
        }
        EventBus.getDefault().postSticky(new CallCancelled(reason));
        finishService();
    }

    /**
     * Ends like a disconnect, but posts a plain CallEndedEvent instead of a sticky one.
     */
    @Override
    public void onCallRejected() {
        finishCallAsync(callId);
        EventBus.getDefault().post(new CallEndedEvent(callId));
        finishService();
    }

    /**
     * State 5 is set first, so a hangup from now on forwards its reason and finalizes a duration.
     * Signaling starts on the main thread, and the message is marked started.
     */
    @Override
    public void onConnected() {
        state = 5;
        if (handler != null) {
            handler.post(() -> {
                if (signalingClient != null) {
                    signalingClient.start(true);
                }
            });
        }
        RealmHelper.runTransaction(realm -> markCallStarted(realm));
        EventBus.getDefault().postSticky(new IceConnected());
    }

    @Override
    public void onRinging() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPointsUpdated(final int points, final boolean legit) {
        PrefsUtils.setPoint(this, points);
        EventBus.getDefault().post(new PointUpdated(points, legit));
    }

    /**
     * The description is always applied. The connecting event is posted only for outgoing calls in
     * state 3.
     */
    private void applyRemoteAnswer(SessionDescription sdp) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setRemoteDescription(sdp);
            if (state == 3) {
                EventBus.getDefault().post(new CallConnectingEvent(callId));
            }
        }
    }

    /**
     * Clears callId before teardown, so later callbacks find no id and skip their writes. A
     * connected call gets its duration through finishCallAsync. A call that never connected goes
     * through markCallCancelled, which changes it only while ringing or calling.
     */
    private void handleHangup(Intent intent) {
        if (callId == null) {
            Logger.d("CallId is not set just stop self");
            finishService();
            return;
        }
        String callId = this.callId;
        this.callId = null;
        if (signalingClient != null) {
            Integer reason = null;
            if (state == 5) {
                reason = intent.getIntExtra("reason", 0);
            }
            signalingClient.disconnect(reason);
            signalingClient = null;
        }
        if (state == 5) {
            finishCallAsync(callId);
        } else {
            RealmHelper.runTransaction(realm -> markCallCancelled(callId, realm));
        }
        finishService();
    }

    /**
     * A deny PendingIntent is prepared for the notification's hangup action. Only calls with a
     * registered room and a created time of at least 0 proceed. Ringing starts once, so a second
     * incoming call while ringing does not restart it.
     */
    private void handleIncoming(Intent intent) {
        if (App.from(this).shouldSkipIncomingCalls()) {
            return;
        }
        String callId = intent.getStringExtra("call.id");
        boolean collectCall = intent.getBooleanExtra("collect.call", false);
        Intent denyIntent = new Intent(this, CallService.class);
        denyIntent.setAction("DENY_CALL");
        denyIntent.putExtra("call.id", callId);
        denyIntent.putExtra("collect.call", collectCall);
        PendingIntent denyPendingIntent = PendingIntent.getService(this, 0, denyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final long created = intent.getLongExtra("created", -1);
        if (callId != null && created >= 0) {
            if (getRoom(callId) != null) {
                if (state != 2) {
                    state = 2;
                    ringer.start();
                    stateTracker.setState(CallStateTracker.State.PROCESSING);
                }
                // On API 26 and higher, with no active pipeline, the service goes foreground with
                // answer and hangup actions. Otherwise the activity is started directly. Request
                // codes 0 and 1 keep the two activity PendingIntents apart, because extras do not
                // count toward PendingIntent identity and FLAG_UPDATE_CURRENT would otherwise
                // merge them.
                if (Build.VERSION.SDK_INT >= 26 && RancamPipeline.activeCount.get() == 0) {
                    final RoomSnapshot roomSnapshot = getRoom(callId);
                    if (roomSnapshot == null) {
                        finishService();
                        return;
                    }
                    User caller = new User(roomSnapshot.owner);
                    Intent incomingCallIntent;
                    incomingCallIntent = new Intent(this, IncomingCallActivity.class);
                    incomingCallIntent.putExtra("call.id", callId);
                    incomingCallIntent.putExtra("collect.call", collectCall);
                    incomingCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "calls")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(PendingIntent.getActivity(this, 0, createIncomingCallIntent(null, callId, collectCall), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                            .addAction(R.drawable.ic_call_white_24dp,
                                    getString(R.string.answer),
                                    PendingIntent.getActivity(this, 1, createIncomingCallIntent("ANSWER_CALL", callId, collectCall), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                            .addAction(R.drawable.ic_call_end_white_24dp,
                                    getString(R.string.hangup),
                                    denyPendingIntent);

                    builder.setContentText(caller.getDisplayName() + ", " + caller.age());
                    builder.setContentTitle(getString(collectCall ? R.string.collect_call : R.string.incoming_call));
                    startForeground(313388, builder.build());
                } else {
                    IncomingCallActivity.start(this, callId, collectCall);
                }
            }
        }
    }

    /**
     * Checks the extras, asks the server for the call, then opens the peer connection and
     * signaling for the returned call id. Any server failure is posted to subscribers and ends the
     * service before any connection is created.
     */
    private void handleOutgoing(Intent intent) {
        final long peerId = intent.getLongExtra("peer.id", -1);
        final int rate = intent.getIntExtra("rate", -1);
        collectCall = intent.getBooleanExtra("collect.call", false);
        if (peerId < 0 || (!collectCall && rate < 0)) {
            finishService();
            return;
        }

        try {
            Timing timing = new Timing();
            timing.offset = peerId;
            if (!collectCall) {
                timing.rate = rate;
            }
            this.callResponse = ChannelManager.callWithStub(stub -> requestCall(timing, stub));
            this.callId = this.callResponse.callId;
        } catch (Exception e) {
            EventBus.getDefault().post(e);
            finishService();
            return;
        }

        peerConnectionClient = PeerConnectionClient.create();
        peerConnectionClient.initialize(this,
                true,
                getEglBase().getEglBaseContext(), this, null, null);

        final RoomId roomId = new RoomId(this.callResponse.callId);

        // State 3 must be set before signaling connects, because applySignalingParameters and
        // applyRemoteAnswer act only in state 3.
        state = 3;
        stateTracker.setState(CallStateTracker.State.IN_CALL);
        signalingClient = new SignalingClient(this, this);
        signalingClient.connect(roomId);
    }

    /**
     * Started-only service. Clients talk to it through intents and the static accessors.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each creation replaces the static ringer and builds a fresh main-thread handler and a worker
     * thread named after the class. Dependencies are injected last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, CallService.class.getSimpleName()));
        stateTracker = new CallStateTracker(this);
        callHandler = new CallHandler(this);
        ringer = new CallRinger(this);

        App.from(this).getAppComponent().injectCallService(this);
    }

    /**
     * Ends the call unless already released. The factory is released even when no client was open.
     * Removing pending posts and setting handler to null turns later callbacks into no-ops, and
     * the worker is shut down.
     */
    @Override
    public void onDestroy() {
        if (state != 7) {
            endCall();
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        PeerConnectionClient.releaseFactory();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Local candidates are sent through signaling only while a session exists.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        if (handler != null) {
            handler.post(() -> {
                if (signalingClient != null) {
                    signalingClient.addIceCandidate(candidate);
                }
            });
        }
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
    }

    /**
     * Each intent runs later on the worker thread, so this returns at once. START_NOT_STICKY keeps
     * a killed service from being recreated with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            executor.execute(new IntentTask(intent));
        }
        return START_NOT_STICKY;
    }

    /**
     * An offer goes out as an offer, and any other type as an answer. Both are dropped when
     * signaling is gone.
     */
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        if (handler != null) {
            handler.post(() -> {
                sdp.description.length();
                if (sdp.type == SessionDescription.Type.OFFER) {
                    if (signalingClient != null) {
                        signalingClient.sendOffer(sdp);
                    }
                } else {
                    if (signalingClient != null) {
                        signalingClient.sendAnswer(sdp);
                    }
                }
            });
        }
    }

    /**
     * Carries one intent onto the executor so handleIntent runs off the main thread.
     */
    private class IntentTask implements Runnable {

        private final Intent intent;

        public IntentTask(final Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            handleIntent(intent);
        }
    }

    // The same operations under the names other classes call them by.

    public static void putSessionStatus(String callId, RoomSnapshot room) {
        // Registers the room under the given call id, as registerRoom does.
        registerRoom(callId, room);
    }

    public static RoomSnapshot getActiveCall(String callId) {
        return getRoom(callId);
    }

    public static RoomSnapshot getCallSnapshot(String callId) {
        return getRoom(callId);
    }

    public static RoomSnapshot releaseCall(String callId) {
        return removeRoom(callId);
    }

    public static void showIncomingCall(Context context, String callId, long chatId, long created, boolean collectCall) {
        startIncomingCall(context, callId, chatId, created, collectCall);
    }

    /**
     * A call record that comes after the call: the call is over.
     */
    public static void keepAlive(Context context, String callId, long created, boolean collectCall) {
        // Stores the call as ended and stops the service unless other calls are pending.
        notifyDisconnected(context, callId, created, collectCall);
    }

    /**
     * A call the user did not take (away, or no answer in time) is declined on the server.
     */
    public static void showMissedCall(Context context, String callId) {
        // Declines on the server through the DROP_CALL path.
        dropCall(context, callId);
    }

    public static void notifyMissedCall(Context context, String callId) {
        dropCall(context, callId);
    }

    /**
     * Overloads the private rejectCall, but only sends a DENY_CALL intent.
     */
    public static void rejectCall(Context context, String callId) {
        denyCall(context, callId);
    }

    /**
     * The reason is forwarded only if the call is connected.
     */
    public static void stop(Context context, int reason) {
        hangup(context, reason);
    }

    /**
     * Closes the call's peer connection; the service ends the call itself.
     */
    public static void stop() {
        // The factory stays. Teardown of the call itself happens elsewhere.
        disposePeerConnection();
    }

    public static PeerConnectionClient getMediaSession() {
        return getPeerConnectionClient();
    }

    public static SignalingClient getAudioSession() {
        return getSignalingClient();
    }

    /**
     * On app exit: no ringing, no peer connection, no connection factory.
     */
    public static void shutdown() {
        // Unlike stop(), this also releases the connection factory.
        stopRinging();
        disposePeerConnection();
        PeerConnectionClient.releaseFactory();
    }
}
