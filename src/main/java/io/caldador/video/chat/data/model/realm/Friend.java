/*
 * Realm model of a friend keyed by id, with the dates the friendship began and the user was last
 * seen. Dates are written through M and b0 and read back through o and G.
 */
package io.caldador.video.chat.data.model.realm;

import io.caldador.video.chat.proto.api.account.model.FriendInfo;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.g_2;

import java.util.Date;

/**
 * Realm model of a friend. id is read and written through realmGet$id and realmSet$id.
 */
public class Friend extends RealmObject implements g_2 {

    @PrimaryKey
    private long id;

    public void setFriendSince(Date friendSince) {
        M(friendSince);
    }

    private Date friendSince;

    private Date lastSeen;

    /**
     * Realm's no-argument constructor; both dates stay null.
     */
    public Friend() { }

    public Friend(long id, Date since, Date last) {

        realmSet$id(id);

        M(since);
        b0(last);
    }

    public Friend(final FriendInfo friend) {
        // A friendSince of 0 or less is stored as null instead of the epoch start, and lastSeen
        // always starts null. Example: friendSince 0 gives null, 1500 gives new Date(1500).
        this(friend.id, friend.friendSince>0? new Date(friend.friendSince): null, null);
    }

    @Override
    public Date G() {
        return lastSeen;
    }

    @Override
    public void M(Date date) {
        friendSince = date;
    }

    @Override
    public void b0(Date date) {
        lastSeen = date;
    }

    @Override
    public Date o() {
        return friendSince;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }
}
