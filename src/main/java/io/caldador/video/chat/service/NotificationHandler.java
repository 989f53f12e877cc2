/*
 * Stores notification payloads from push messages or the pipeline in Realm and, for most kinds,
 * posts or refreshes one grouped system notification. Payloads arrive two ways: handlePush parses
 * a Firebase message on the caller's thread, while enqueue packs raw bytes into a service intent
 * that onHandleIntent decodes on the service's worker thread. Both paths end in saveAndShow.
 * saveAndShow applies per-kind rules to the stored Friend and Notification records and skips
 * duplicates. It then writes the new record and rebuilds the system notification from all matching
 * stored records.
 */
package io.caldador.video.chat.service;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import i.a.a_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.PushMessageParser;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.data.model.realm.Friend;
import io.caldador.video.chat.data.model.realm.Notification;
import io.caldador.video.chat.rpc.messages.NotificationPayload;
import io.caldador.video.chat.util.IntegerParser;
import io.caldador.video.chat.util.NotificationUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

public class NotificationHandler extends WakefulIntentService {

    /**
     * Extra key shared by enqueue, which writes the payload bytes, and decodeIntent, which reads
     * them back.
     */
    private static String pipeExtraKey = "pipe";

    public NotificationHandler() {
        super(NotificationHandler.class.getSimpleName());
        setIntentRedelivery(true);
    }

    /**
     * Entry point for Firebase messages. It runs saveAndShow directly on the calling thread, and a
     * message the parser turns into null is dropped.
     */
    public static void handlePush(Context context, RemoteMessage remoteMessage) {
        NotificationPayload notificationPayload = PushMessageParser.parseNotification(remoteMessage);
        if (notificationPayload != null) {
            saveAndShow(context, notificationPayload);
        }
    }

    /**
     * Intents without the pipe extra are ignored. A malformed byte array throws from parseFrom,
     * and onHandleIntent catches it.
     */
    private void decodeIntent(Intent message) throws InvalidProtocolBufferNanoException {
        if (message.hasExtra(pipeExtraKey)) {
            byte[] bytes = message.getByteArrayExtra(pipeExtraKey);
            saveAndShow(this, NotificationPayload.parseFrom(bytes));
        }
    }

    /**
     * Any rule that rejects the payload makes this return without showing anything. Every exit
     * passes through the finally block that closes the Realm opened here, including the early
     * returns inside the try and any swallowed exception.
     */
    private static void saveAndShow(Context context, NotificationPayload notificationPayload) {
        SessionManager session = App.from(context).dataManager;
        // A userId of 1 is exempt, so such payloads are kept even when the session user id is also
        // 1. Any other id equal to the session user is dropped.
        if (notificationPayload.userId != 1 && notificationPayload.userId == session.getUserId()) {
            // Skip notifications caused by the current user.
            return;
        }

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Payloads from blocked users are dropped before anything is written.
            if (RealmHelper.isUserBlocked(realm, notificationPayload.userId)) {
                return;
            }

            realm.a();

            // A negative kind removes the stored Notification matching the payload id, commits,
            // and shows nothing. If none matches, only the commit happens.
            if (notificationPayload.kind < 0) {
                RealmQuery<Notification> query = realm.where(Notification.class);
                query.k("id", notificationPayload.id);
                Notification notifications = query.w();
                if (notifications != null) {
                    notifications.deleteFromRealm();
                }
                realm.commitTransaction();
                return;
            }

            // Kind 500 is stored only when the sender is not yet a Friend and no Notification with
            // this id exists. For example, a second delivery of the same id stops at the count
            // check.
            if (notificationPayload.kind == 500) {
                RealmQuery<Friend> query = realm.where(Friend.class);
                query.j("id", notificationPayload.userId);

                Friend friend = query.w();
                if (friend != null) {
                    return;
                }

                RealmQuery<Notification> notificationQuery = realm.where(Notification.class);
                notificationQuery.k("id", notificationPayload.id);
                if (notificationQuery.count() > 0) {
                    return;
                }
            } else if (notificationPayload.kind == 501) {
                // Kind 501 needs an existing Friend for the sender. It passes the payload's
                // sentAt, as a Date, to that record and then falls through to the normal
                // store-and-show path.
                RealmQuery<Friend> query = realm.where(Friend.class);
                query.j("id", notificationPayload.userId);
                Friend p = query.w();
                if (p == null) {
                    return;
                }
                p.b0(new Date(notificationPayload.sentAt));
            } else if (notificationPayload.kind == 502) {
                // Kind 502 removes the sender's Friend record and the Notification with the
                // payload id, commits, and shows nothing. An unknown sender ends it before any
                // deletion.
                RealmQuery<Friend> query = realm.where(Friend.class);
                query.j("id", notificationPayload.userId);
                Friend p = query.w();
                if (p == null) {
                    return;
                }
                p.deleteFromRealm();

                RealmQuery<Notification> notificationQuery = realm.where(Notification.class);
                notificationQuery.k("id", notificationPayload.id);
                Notification n = notificationQuery.w();
                if (n != null) {
                    n.deleteFromRealm();
                }

                realm.commitTransaction();
                return;
            } else if (notificationPayload.kind == 902) {
                // Kind 902 carries a number as text in payload, decoded with the platform default
                // charset. For example, "500121" passes, while "500120" or text that parses to
                // null returns.
                Integer versionCode = IntegerParser.parseIntOrNull(new String(notificationPayload.payload));
                if (versionCode == null || versionCode <= 500120) {
                    return;
                }
                // A stored Notification with id "upgrade" and this exact payload text means this
                // value was already seen, so it is dropped.
                RealmQuery<Notification> notificationQuery = realm.where(Notification.class);
                notificationQuery.k("id", "upgrade");
                notificationQuery.k("message", new String(notificationPayload.payload));
                if (notificationQuery.count() > 0) {
                    return;
                }
            }

            // Duplicate guard for every kind that reaches here. A stored record with the same id
            // and a receivedAt equal to the payload's sentAt ends processing. The same id with a
            // different time goes on to be stored.
            RealmQuery<Notification> query = realm.where(Notification.class);
            query.k("id", notificationPayload.id);
            Notification n = query.w();
            if (n != null && notificationPayload.sentAt == n.getReceivedAt().getTime()
                    && notificationPayload.id.equals(n.getId())) {
                return; // notification already exists.
            }

            Notification notification = new Notification(notificationPayload);
            // In debug mode the new record gets count 1, and the display query below passes count
            // with 0. Debug mode also closes the enabled-based display path.
            if (App.from(context).isDebugEnabled()) {
                notification.setCount(1);
            }

            realm.B0(notification);
            realm.commitTransaction();

            boolean enabled = PrefsUtils.isNotificationEnabled(context);

            // Kinds 900, 901 and 902 are shown whatever the user setting or debug mode. Every
            // other kind needs notifications enabled and debug mode off.
            if (notificationPayload.kind == 901 ||
                    notificationPayload.kind == 900 ||
                    notificationPayload.kind == 902 ||
                    (enabled && !App.from(context).isDebugEnabled())) {
                // The display is rebuilt from the stored records each time, not only from the new
                // one. Sort.DESCENDING on receivedAt sets the order the inbox lines below are
                // taken from.
                RealmQuery<Notification> notificationQuery = realm.where(Notification.class);
                notificationQuery.D("sentAt");
                notificationQuery.i("count", 0);
                RealmResults<Notification> notifications = notificationQuery.t("receivedAt", Sort.DESCENDING);

                int size = notifications.size();
                NotificationCompat.Builder builder = NotificationUtils.createNotificationBuilder(context,
                        "notifications", R.string.app_name);

                // Zero or one matching record gives a single big-text notification built from the
                // new record, with its message parsed as HTML.
                if (size <= 1) {
                    Spanned message = Html.fromHtml(NotificationUtils.getNotificationMessage(context, notification));
                    builder.setContentTitle(context.getString(R.string.app_name));
                    builder.setContentText(message);
                    builder.setContentIntent(NotificationUtils.getNotificationPendingIntent(context, notification));
                    builder.setCategory("social");
                    builder.setPriority(0);
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                    builder.setGroup("notifications");
                    builder.setNumber(size);
                } else {
                    // With two or more records, the first ten at most become inbox lines. For
                    // example, 14 records give 10 lines and a plural summary built for 14.
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle(context.getString(R.string.app_name));

                    int lineCount = Math.min(10, notifications.size());
                    for (int i = 0; i < lineCount; i++) {
                        Notification entry = notifications.get(i);
                        Spanned message = Html.fromHtml(NotificationUtils.getNotificationMessage(context, entry));
                        inboxStyle.addLine(message.toString());
                    }

                    String summary = context.getResources().getQuantityString(
                            R.plurals.new_notifications,
                            notifications.size(), notifications.size());

                    inboxStyle.setSummaryText(summary);

                    builder.setContentTitle(context.getString(R.string.app_name));
                    builder.setContentIntent(NotificationUtils.getNotificationPendingIntent(context, notification));
                    builder.setCategory("social");
                    builder.setPriority(0);
                    builder.setGroup("notifications");
                    builder.setTicker(summary);
                    builder.setContentText(summary);
                    builder.setStyle(inboxStyle);
                }

                // These are NotificationCompat default flags: 1 sound, 2 vibrate, 4 lights. Sound
                // on gives 5 and sound off gives 4. Enabled vibration or kind 802 adds 2, so sound
                // off with vibration gives 6.
                int flags;
                if (PrefsUtils.isSoundEnabled(context)) {
                    flags = 5;
                } else {
                    flags = 4;
                }

                if (PrefsUtils.isVibrationEnabled(context) ||
                        notificationPayload.kind == 802) {
                    flags |= 2;
                }

                builder.setDefaults(flags);
                // Opaque green light, one second on and one second off.
                builder.setLights(0xff00ff00, 1000, 1000);
                // Because the id is fixed at 4, each post replaces the previous one instead of
                // stacking.
                NotificationManagerCompat.from(context).notify(4, builder.build());

                App.from(context).setPostedNotificationId(notificationPayload.id);
            }
        } catch (Exception e) {
            /* ignored */
        } finally {
            if (realm != null && realm.q0()) {
                realm.f();
            }

            if (realm != null) {
                // The instance from getDefaultInstance is closed on every exit from saveAndShow.
                realm.close();
            }
        }
    }

    /**
     * RancamPipeline uses this for type-2 pipeline messages. The bytes are decoded later on the
     * service's worker thread.
     */
    public static void enqueue(Context context, byte[] message) {
        Intent intent = new Intent(context, NotificationHandler.class);
        intent.putExtra(pipeExtraKey, message);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent message) {
        try {
            // While logged out, queued payloads are discarded without being stored.
            if (App.from(this).dataManager.isLoggedOut()) {
                return;
            }

            if (message != null) {
                decodeIntent(message);
            }
        } catch (Exception e) {
            // Any failure, including a payload that does not parse, is handed to a_2.b with the
            // intent text and not rethrown.
            a_2.b(e, "Failed to handle intent=" + message);
        }
    }
}
