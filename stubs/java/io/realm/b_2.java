package io.realm;

/**
 * io.realm.BlockedUserRealmProxyInterface under its shortened name (part of the Realm stand-in, see
 * {@link Realm}): the accessors of BlockedUser.
 */
public interface b_2 {

    int realmGet$color();

    String realmGet$displayName();

    long realmGet$id();

    String realmGet$profileUrl();

    void realmSet$color(int color);

    void realmSet$displayName(String displayName);

    void realmSet$id(long id);

    void realmSet$profileUrl(String profileUrl);
}
