/*
 * Realm model of an item count keyed by the int field item, with a quantity and a received time.
 * It is built directly or from an AttendResponse. Its values pass through short interface
 * accessors: Q and z for the key, u and v for quantity, W and y for the date.
 */
package io.caldador.video.chat.data.model.realm;

import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.j;

import java.util.Date;

public class Item extends RealmObject implements j {

    @PrimaryKey
    private int item;

    private int quantity;

    private Date receivedAt;

    public Item() { }

    public int getQuantity() {
        return v();
    }

    public void setReceivedAt(Date receivedAt) {
        W(receivedAt);
    }

    public void setQuantity(int quantity) {
        u(quantity);
    }

    /**
     * id sets the primary-key field item, so it must be unique among stored Items.
     */
    public Item(int id, int quantity, Date receivedAt) {

        Q(id);

        u(quantity);

        W(receivedAt);
    }

    public Item(final AttendResponse item) {
        // receivedAt of 0 or less becomes null rather than a Date at epoch zero; item and quantity
        // are copied unchanged.
        this(item.item, item.quantity, item.receivedAt>0? new Date(item.receivedAt): null);
    }

    @Override
    public void Q(int id) {
        item = id;
    }

    @Override
    public void W(Date date) {
        receivedAt = date;
    }

    @Override
    public void u(int value) {
        quantity = value;
    }

    @Override
    public int v() {
        return quantity;
    }

    @Override
    public Date y() {
        return receivedAt;
    }

    @Override
    public int z() {
        return item;
    }
}
