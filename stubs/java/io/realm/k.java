package io.realm;

import java.util.Date;

/**
 * io.realm.MessageRealmProxyInterface under its shortened name (part of the Realm stand-in, see
 * {@link Realm}): the accessors of Message.
 */
public interface k {

    /** updated, set */
    void C(Date updated);

    /** uuid */
    String D();

    /** chatId, set */
    void E(long chatId);

    /** displayTime */
    boolean H();

    /** chatId */
    long I();

    /** displayTime, set */
    void K(boolean displayTime);

    /** uuid, set */
    void R(String uuid);

    /** type, set */
    void a(int type);

    /** type */
    int b();

    /** data, set */
    void c(byte[] data);

    /** data */
    byte[] d();

    /** sentAt */
    Date e();

    /** content, set */
    void f(String content);

    /** senderId, set */
    void g(long senderId);

    /** mediaType, set */
    void i(int mediaType);

    /** mediaType */
    int j();

    /** content */
    String l();

    /** senderId */
    long m();

    /** sentAt, set */
    void n(Date sentAt);

    int realmGet$status();

    void realmSet$status(int status);

    /** updated */
    Date t();
}
