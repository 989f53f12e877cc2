package io.realm;

import java.util.Date;

/**
 * io.realm.FriendRealmProxyInterface under its shortened name (part of the Realm stand-in, see
 * {@link Realm}): the accessors of Friend.
 */
public interface g_2 {

    /** lastSeen */
    Date G();

    /** friendSince, set */
    void M(Date friendSince);

    /** lastSeen, set */
    void b0(Date lastSeen);

    /** friendSince */
    Date o();

    long realmGet$id();

    void realmSet$id(long id);
}
