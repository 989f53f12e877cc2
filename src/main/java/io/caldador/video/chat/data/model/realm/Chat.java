/*
 * Realm model of a conversation with one other user, plus static helpers that maintain it and its
 * Message rows. Conversation markers are Messages of type 0 with empty content, whose uuid is the
 * chat id joined to whole seconds. The day-based helpers first move the time to the start of its
 * day, so unforced inserts for times on the same day share one uuid and add one marker.
 * getOrCreateChat ties this together: it finds or builds the Chat, fetching the User from the
 * server when no local copy exists. It then adds a marker and keeps status, last activity and last
 * message current.
 */
package io.caldador.video.chat.data.model.realm;

import android.text.TextUtils;

import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.d_2;
import logging.core.Logger;

import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.m;

/**
 * Domain model class of a chat.
 *
 * @see RealmObject
 */
public class Chat extends RealmObject implements d_2 {

    /**
     * Adds a marker for the day given by Message.currentTime() unless a Message with the same uuid
     * is stored.
     */
    public static void addNowMessage(Realm realm, long userId) {

        addNowMessageWithFlag(realm, userId, false);
    }

    public static void addMessageAt(Realm realm, long userId, long timestamp) {

        addMessageAtWithFlag(realm, userId, timestamp, false);
    }

    /**
     * When force is true the marker is inserted without the uuid lookup. When false it is
     * inserted only if no Message with that uuid is stored.
     */
    public static void addMessageAtWithFlag(Realm realm, long userId,
                                            long timestamp, boolean force) {

        // timestamp is turned into a LocalDate through java.sql.Date, which drops the time of day,
        // and then back into the instant at the day's start in the zone from m.n(). Example: two
        // timestamps a few hours apart on the same day yield equal Dates and therefore one uuid.
        Date date = DateTimeUtils.toDate(DateTimeUtils
                .toLocalDate(new java.sql.Date(timestamp)).atStartOfDay()
                .atZone(m.n())
                .toInstant());

        addMessageIfMissing(realm, userId, date, force);
    }

    public static void addMessageIfMissing(Realm realm, long userId,
                                           Date sentAt, boolean force) {

        // The uuid has one-second resolution. For userId 42, both 1700000000500 ms and
        // 1700000000900 ms give "42_1700000000", so the second marker is skipped unless force is
        // set.
        String uuid = Message.buildUuid(userId, sentAt);

        // force skips the existence check, so a marker is written even if one with this uuid is
        // already stored; getOrCreateChat passes true only right after building a new Chat.
        if (force) {
            //insert
            Message nowMessage = Message.createMessage(userId, uuid, sentAt);

            realm.B0(nowMessage);

        } else {
            //select

            RealmQuery query = realm.V0(Message.class);

            query.k("uuid", uuid);

            // Inserts only when no Message carries this uuid, which keeps repeated calls for the
            // same day from adding duplicate markers.
            if (query.c() == 0) {
                //insert

                Message nowMessage = Message.createMessage(userId, uuid, sentAt);

                realm.B0(nowMessage);
            }
        }
    }

    public static void addNowMessageWithFlag(Realm realm, long userId, boolean force) {

        Date nowTime = Message.currentTime();

        addMessageIfMissing(realm, userId, nowTime, force);
    }

    /**
     * Puts the chat with this id back in the chat list (status 1) when it was deleted or hidden.
     */
    public static void restoreContact(Realm realm, long chatId) {
        // Looks the chat up by its primary key. A missing chat is ignored, and a chat already at
        // status 1 is left untouched.
        RealmQuery<Chat> query = realm.V0(Chat.class);
        query.j("id", chatId);
        Chat chat = query.w();
        if (chat != null && chat.getStatus() != 1) {
            chat.setStatus(1);
        }
    }

    /**
     * Returns the chat for userId after recording activity at sentAt, or null. With no chat yet,
     * one is created along with a forced marker. With status 0 or 1, an unforced marker is added,
     * 0 is lifted to 1, and lastActivityDate and lastMessage move forward only for a newer sentAt.
     * Any other status returns null without changes. Any exception, including a failed server
     * fetch, is logged and also gives null, so callers must handle null.
     */
    public static Chat getOrCreateChat(Realm realm,
                                               long userId,
                                               long senderId,
                                               long sentAt,
                                               String textDisplay) {

        try {

            //get chat associated with this user
            RealmQuery query = realm.V0(Chat.class);

            //lookup by id
            query.j("id", userId);

            Chat chat = (Chat) query.w();

            if (chat == null) {
                //initiate a conversation

                //get the other-user from the localdb if available
                RealmQuery query2 = realm.V0(User.class);
                query2.j("id", userId);

                User user = (User) query2.w();

                // The server is asked only when the user is not stored locally. The returned
                // profile becomes a new User, and the value realm.B0 returns for it is what the
                // new Chat is built from.
                if (user == null) {

                    UserRequest request = new UserRequest();
                    request.userId = userId;

                    //get from server
                    UserProfile p = ChannelManager.callWithStub(
                            stub -> stub.getUser(request));

                    user = realm.B0(new User(p));
                }

                //no previous chat, create new
                chat = realm.A0(new Chat(userId, user, sentAt, textDisplay));

                //add the first conversation marker
                addMessageAtWithFlag(realm, userId, sentAt, true);

            } else if (
                    chat.getStatus() == 1 ||
                            chat.getStatus() == 0) {

                addMessageAt(realm, userId, sentAt);

                if (chat.getStatus() == 0) {
                    chat.setStatus(1);
                }

                // Keeps the newest activity. With lastActivityDate at 2000 ms, sentAt 3000
                // replaces both the date and lastMessage, while sentAt 1500 or 2000 leaves both as
                // they are.
                if (chat.getLastActivityDate().getTime() < sentAt) {
                    chat.setLastActivityDate(new Date(sentAt));
                    chat.setLastMessage(textDisplay);
                }

            } else {
                // Statuses other than 0 and 1 are left unchanged and reported as no chat.
                return null;
            }

            return chat;

        } catch (Exception exception) {
            // The error is logged and swallowed, so a network or database failure reaches the
            // caller only as a null result.
            Logger.error(exception, "Failed to get a chat");
        }

        return null;
    }

    public static void hideMessagesBefore(Realm realm, long myId,
                                          long userId, Date lastTime) {

        // lastTime is cut to the start of its minute: 12:34:56.789 becomes 12:34:00.000. That
        // value and lastTime itself are the two bounds given to the updated-field conditions
        // below.
        Calendar cl = Calendar.getInstance();

        cl.setTime(lastTime);

        cl.set(Calendar.SECOND, 0);
        cl.set(Calendar.MILLISECOND, 0);

        RealmQuery query = realm.V0(Message.class);

        //userId is chatId
        query.j("chatId", userId);
        query.h("displayTime", true);

        //messages sent at start of minute to that of last

        query.B("updated", cl.getTime());
        query.E("updated", lastTime);

        RealmResults<Message> messages = query.q();

        // Walks the results from the last index back, clearing displayTime on each message from
        // myId. It stops at the first message from anyone else, so only the trailing run of own
        // messages loses its time display.
        for (int i = messages.size() - 1; i >= 0; i--) {

            if (messages.get(i).getSenderId() != myId)
                break;

            messages.get(i).setDisplayTime(false);

        }
    }

    /**
     * getOrCreateChat creates chats with the other user's id as this key, so there is one Chat per
     * peer.
     */
    @PrimaryKey
    private long id;

    //date chat initiated
    private Date startDate;

    //last activity
    private Date lastActivityDate;

    //state of the chat
    private int status;

    private String lastMessage;

    private int color;

    private String displayName;

    //other-user avatar
    private String avatarUrl;

    private boolean starred;

    //unread count
    private int unreadCount;

    //archived chat
    private boolean archived;

    private int badgeCount;

    /**
     * The other user, set by the constructor; color, avatarUrl and displayName are copies taken
     * from it then and do not follow later changes to that User.
     */
    private User peer;

    /**
     * Realm needs a public no-argument constructor; fields keep Java defaults, including null
     * dates and status 0.
     */
    public Chat() { }

    public int getColor() {
        return realmGet$color();
    }

    public long getId() {
        return realmGet$id();
    }

    public int getStatus() {
        return realmGet$status();
    }

    /**
     * The public getters and setters delegate to the short interface accessors implemented further
     * down, e.g. getLastMessage to r() and setLastActivityDate to n().
     */
    public String getLastMessage() {
        return r();
    }

    public String getDisplayName() {
        return V();
    }

    public User getUser() {
        return Y();
    }

    public String getAvatarUrl() {
        return X();
    }

    public int getUnreadCount() {
        return b();
    }

    public int getBadgeCount() {
        return O();
    }

    public Date getLastActivityDate() {
        return e();
    }

    public boolean isStarred() {
        return A();
    }

    public void setLastMessage(String lastMessage) {
        q(lastMessage);
    }

    public void setColor(int color) {
        realmSet$color(color);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setDisplayName(String displayName) {
        J(displayName);
    }

    public void setAvatarUrl(String avatarUrl) {
        F(avatarUrl);
    }

    public void setStarred(boolean flag) {
        U(flag);
    }

    public void setUnreadCount(int count) {
        a(count);
    }

    public void setBadgeCount(int badgeCount) {
        P(badgeCount);
    }

    public void setLastActivityDate(Date date) {
        n(date);
    }

    /**
     * Builds an active chat (status 1) whose startDate and lastActivityDate both equal sentAt. It
     * copies the peer's color, display name and profile URL, storing a null or empty URL as null;
     * user must not be null.
     */
    public Chat(long id, User user, long sentAt, String display) {
        this.realmSet$id(id);

        Date sentDate = new Date(sentAt);

        n(sentDate);
        k(sentDate);
        realmSet$status(1);

        w(user);
        realmSet$color(user.getColor());
        F(TextUtils.isEmpty(user.getProfileUrl())? null : user.getProfileUrl());
        J(user.getDisplayName());
        q(display);
    }

    @Override
    public boolean A() {
        return starred;
    }

    @Override
    public void F(String profileUrl) {
        this.avatarUrl = profileUrl;
    }

    @Override
    public void J(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int O() {
        return badgeCount;
    }

    @Override
    public void P(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public void U(boolean flag) {
        this.starred = flag;
    }

    @Override
    public String V() {
        return displayName;
    }

    @Override
    public String X() {
        return avatarUrl;
    }

    @Override
    public User Y() {
        return peer;
    }

    @Override
    public void a(int count) {
        unreadCount = count;
    }

    /**
     * archived has no public getter or setter here and is read through a0() and written through
     * x(); startDate likewise goes through h() and k().
     */
    @Override
    public boolean a0() {
        return archived;
    }

    @Override
    public int b() {
        return unreadCount;
    }

    @Override
    public Date e() {
        return lastActivityDate;
    }

    @Override
    public Date h() {
        return startDate;
    }

    @Override
    public void k(Date date) {
        startDate = date;
    }

    @Override
    public void n(Date date) {
        lastActivityDate = date;
    }

    @Override
    public void q(String display) {
        lastMessage = display;
    }

    @Override
    public String r() {
        return lastMessage;
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void w(User user) {
        this.peer = user;
    }

    @Override
    public void x(boolean archived) {
       this.archived = archived;
    }
}
