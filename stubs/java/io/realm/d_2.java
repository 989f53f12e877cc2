package io.realm;

import io.caldador.video.chat.data.model.realm.User;

import java.util.Date;

/**
 * io.realm.ChatRealmProxyInterface under its shortened name (part of the Realm stand-in, see
 * {@link Realm}): the accessors of Chat.
 */
public interface d_2 {

    /** starred */
    boolean A();

    /** avatarUrl, set */
    void F(String avatarUrl);

    /** displayName, set */
    void J(String displayName);

    /** badgeCount */
    int O();

    /** badgeCount, set */
    void P(int badgeCount);

    /** starred, set */
    void U(boolean starred);

    /** displayName */
    String V();

    /** avatarUrl */
    String X();

    /** peer */
    User Y();

    /** unreadCount, set */
    void a(int unreadCount);

    /** archived */
    boolean a0();

    /** unreadCount */
    int b();

    /** lastActivityDate */
    Date e();

    /** startDate */
    Date h();

    /** startDate, set */
    void k(Date startDate);

    /** lastActivityDate, set */
    void n(Date lastActivityDate);

    /** lastMessage, set */
    void q(String lastMessage);

    /** lastMessage */
    String r();

    int realmGet$color();

    long realmGet$id();

    int realmGet$status();

    void realmSet$color(int color);

    void realmSet$id(long id);

    void realmSet$status(int status);

    /** peer, set */
    void w(User peer);

    /** archived, set */
    void x(boolean archived);
}
