package io.realm;

import java.util.Date;

/**
 * io.realm.ItemRealmProxyInterface under its shortened name (part of the Realm stand-in, see
 * {@link Realm}): the accessors of Item.
 */
public interface j {

    /** item, set */
    void Q(int item);

    /** receivedAt, set */
    void W(Date receivedAt);

    /** quantity, set */
    void u(int quantity);

    /** quantity */
    int v();

    /** receivedAt */
    Date y();

    /** item */
    int z();
}
