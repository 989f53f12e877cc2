/*
 * Realm model of one chat entry keyed by a string uuid, plus factories for the forms it is created
 * in. Ordinary messages get a random UUID or a given id, while createMessage builds markers whose
 * uuid comes from buildUuid. The factories write different statuses: 0 for createOutgoing, 1 for
 * createIncoming, and 2 for fromCallRecord and fromPayload. getDisplayText turns the type and
 * content into a localised summary string. The public getters and setters delegate to the short
 * interface accessors implemented at the end.
 */
package io.caldador.video.chat.data.model.realm;

import android.content.res.Resources;

import io.caldador.video.chat.R;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.media.MediaAttachment;
import io.caldador.video.chat.util.IntegerParser;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.k;

import java.util.Date;
import java.util.UUID;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.f_2;
import org.threeten.bp.m;

/**
 * Domain model class of a message.
 *
 * @see RealmObject
 */
public class Message extends RealmObject implements k {

    /**
     * Converts the day from f_2.P() into the Date at its start in the zone from m.n(), so calls
     * that see the same day return equal Dates and give markers a stable uuid.
     */
    public static Date currentTime() {
        return DateTimeUtils.toDate(
                f_2.P().atStartOfDay()
                        .atZone(m.n())
                        .toInstant()
        );
    }

    /**
     * duration is in seconds and minutes are not capped: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatDuration(long duration) {

        long minutes = duration / 60;
        long seconds = duration % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public static String getCollectCallPrefix(Resources resources,
                                              boolean isCollectCall) {

        // Empty when not a collect call; otherwise the collect_call string in parentheses plus a
        // space, ready to go in front of another string.
        return (isCollectCall) ?
                "(" + resources.getString(R.string.collect_call) + ") " : "";
    }

    public static Message createMessage(long chatId,
                                        String uuid,
                                        Date date) {

        // Uses the no-argument constructor, so, unlike the full constructors, displayTime stays
        // false and senderId 0. Type 0 with empty content falls to the default branch of
        // getDisplayText.
        Message msg = new Message();
        msg.R(uuid);
        msg.a(0);
        msg.E(chatId);

        msg.n(date);
        msg.C(date);

        msg.f("");

        return msg;
    }

    public static String buildUuid(long chatId, Date date) {
        // Keeps whole seconds only: chat 7 at 1700000000000 ms gives "7_1700000000".
        return chatId + "_" + (date.getTime()) / 1000L;
    }

    /**
     * Queries Message by its primary-key field uuid.
     */
    public static Message findByUuid(Realm realm, String key) {

        RealmQuery query = realm.V0(Message.class);

        query.k("uuid", key);

        return (Message) query.w();
    }

    public static Message fromCallRecord(final SessionInfo record) {

        // Arguments go by position into (uuid, chatId, sentTime, senderId, mediaStatus, status,
        // messageType, content, data). title becomes the uuid, startedAt the chatId, updatedAt the
        // sent time and the owner's id the sender. Type is 5 when level is 0 and 6 otherwise;
        // content, data and updated stay null, and status is 2.
        return new Message(
                record.title,
                record.startedAt,
                new Date(record.updatedAt),
                record.status.owner.id,
                0,
                2,
                (record.level==0)? 5: 6,
                null,
                null);
    }

    public static Message fromPayload(MediaAttachment attachment) {

        // By position: name goes to uuid, createdAt to chatId, expireAt to sentAt and updatedAt to
        // senderId. level goes to the media field, kind to the message type and url to content. An
        // empty data array is stored as null, status is 2 and updated is null.
        return new Message(
                attachment.name,
                attachment.createdAt,
                new Date(attachment.expireAt),
                attachment.updatedAt,
                attachment.level,
                2,
                attachment.kind,
                attachment.url,
                attachment.data.length<=0? null: attachment.data);
    }

    public static Message createOutgoing(final long userId, long sentAt,
                                         final long receivedAt, int mediaStatus, int mediaType,
                                         final String token, final byte[] mediaData) {

        // A fresh random UUID makes each outgoing message a new row. userId fills chatId and
        // receivedAt fills senderId, status is 0, and updated is the creation time.
        return new Message(
                UUID.randomUUID().toString(),
                userId,
                new Date(sentAt),
                receivedAt,
                mediaStatus,
                0,
                mediaType,
                token,
                mediaData,
                new Date());
    }

    public static Message createIncoming(String id,
                                         final long senderId,
                                         final long sentAt,
                                         final long receivedAt, int mediaStatus, int mediaType,
                                         final String token,
                                         final byte[] mediaData) {

        // Keeps the caller's id as uuid, so the same id received twice targets one primary-key
        // row. senderId fills chatId and receivedAt fills senderId, status is 1, and updated is
        // the creation time.
        return new Message(id,
                senderId,
                new Date(sentAt),
                receivedAt,
                mediaStatus,
                1,
                mediaType,
                token,
                mediaData,
                new Date());
    }

    @PrimaryKey
    private String uuid;

    private long senderId;
    private long chatId;

    //time of sending
    private Date sentAt;

    //media status
    private int mediaType;

    //state of message
    private int status;

    /**
     * type drives getDisplayText; status is stored separately and is not read there.
     */
    private int type;

    private String content;

    //optional data
    byte[] data;

    /**
     * hideMessagesBefore's query bounds this field; createMessage sets it equal to sentAt.
     */
    private Date updated;

    //whether show the time on the UI
    private boolean displayTime;

    public Message() { }

    public void setSentAt(Date sentAt) {
        n(sentAt);
    }

    public void setUuid(String uuid) {
        R(uuid);
    }

    public String getDisplayText(Resources resources, boolean isIncoming) {

        // Dispatches on the message type. Type 1 returns the stored content, and types 4 and 7
        // pick received or sent wording by isIncoming. Types 5 and 6 read content as a call
        // result, and every other type, including 0 markers, gets the generic new-message wording.
        switch (b()) {

            case 1:
                return l();

            case 4:
                return (isIncoming) ?
                        resources.getString(R.string.message_photo_received) :
                        resources.getString(R.string.message_photo_sent);

            case 5:
            case 6:

                // content is read as an integer, with 0 passed as the fallback.
                int duration = IntegerParser.parseIntOrDefault(l(), 0);

                // Positive values are a duration in seconds. Type 5 with content "125" yields the
                // call string followed by ": 02:05"; type 6 uses the collect_call string instead.
                if (duration>0) {

                    return (((b()==5)?
                            resources.getString(R.string.call): resources.getString(R.string.collect_call)) +
                            ": " +
                            String.format("%02d:%02d", duration/60, duration%60));
                }

                // Zero and negative values are result codes; type 6 gets the parenthesised
                // collect-call prefix and type 5 gets no prefix.
                String prefix = Message.getCollectCallPrefix(resources,
                        (b()==6));

                // -5 to -1 map to rejected, busy, no answer, cancelled and missed, and 0 to
                // calling; any other value, e.g. -9, gives the unknown string.
                switch (duration) {

                    case -5:
                        return prefix + resources.getString(R.string.call_rejected);

                    case -4:
                        return prefix + resources.getString(R.string.line_is_busy);

                    case -3:
                        return prefix + resources.getString(R.string.no_answer);

                    case -2:
                        return prefix + resources.getString(R.string.call_cancelled);

                    case -1:
                        return prefix + resources.getString(R.string.missed_call);

                    case 0:
                        return prefix + resources.getString(R.string.calling);

                    default:
                        return prefix + resources.getString(R.string.unknown);
                }

            case 7:
                return (isIncoming) ?
                        resources.getString(R.string.gift_received_short) :
                        resources.getString(R.string.gift_sent_short);

            default:
                return (isIncoming) ?
                        resources.getString(R.string.message_new_received) :
                        resources.getString(R.string.message_new_sent);
        }
    }

    public int getStatus() {
        return realmGet$status();
    }

    public long getChatId() {
        return I();
    }

    public String getContent() {
        return l();
    }

    public byte[] getData() {
        return d();
    }

    public Date getUpdatedAt() {
        return t();
    }

    public int getMessageType() {
        return b();
    }

    public Date getSentAt() {
        return e();
    }

    public long getSenderId() {
        return m();
    }

    public String getUuid() {
        return D();
    }

    /**
     * True when senderId differs from userId, so passing the current user's id separates other
     * people's messages from one's own.
     */
    public boolean isFromOther(long userId) {
        return (m() != userId);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public boolean isDisplayTime() {
        return H();
    }

    public void setContent(String content) {
        f(content);
    }


    public void setDisplayTime(boolean displayTime) {
        K(displayTime);
    }

    public void setData(byte[] data) {
        c(data);
    }

    public void setUpdatedAt(Date updatedAt) {
        C(updatedAt);
    }

    public Message(String uuid, long chatId, Date sentTime, long senderId,
                   int mediaStatus, int status, int messageType,
                   String content, byte[] data) {

        // Delegates with updatedAt null, so messages built this way have no updated date.
        this(uuid, chatId, sentTime, senderId, mediaStatus, status,
                messageType, content, data, null);
    }

    public Message(String uuid, long chatId, Date sentTime, long senderId,
                   int mediaStatus, int status, int messageType,
                   String content, byte[] data, Date updatedAt) {

        // Every field is set through its accessor; the mediaStatus argument is written to the
        // mediaType field via i(), and displayTime starts true.
        R(uuid);
        n(sentTime);
        E(chatId);
        g(senderId);
        i(mediaStatus);
        realmSet$status(status);
        a(messageType);

        f(content);
        c(data);
        C(updatedAt);

        K(true);
    }

    @Override
    public void C(Date updatedAt) {
        this.updated = updatedAt;
    }

    @Override
    public String D() {
        return uuid;
    }

    @Override
    public void E(long id) {
        chatId = id;
    }

    @Override
    public boolean H() {
        return displayTime;
    }

    @Override
    public long I() {
        return chatId;
    }

    @Override
    public void K(boolean flag) {
        displayTime = flag;
    }

    @Override
    public void R(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void a(int type) {
        this.type = type;
    }

    @Override
    public int b() {
        return type;
    }

    @Override
    public void c(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] d() {
        return data;
    }

    @Override
    public Date e() {
        return sentAt;
    }

    @Override
    public void f(String content) {
        this.content = content;
    }

    @Override
    public void g(long senderId) {
        this.senderId = senderId;
    }

    @Override
    public void i(int type) {
        mediaType = type;
    }

    @Override
    public int j() {
        return mediaType;
    }

    @Override
    public String l() {
        return content;
    }

    @Override
    public long m() {
        return senderId;
    }

    @Override
    public void n(Date date) {
        sentAt = date;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public Date t() {
        return updated;
    }
}
