/*
 * Realm-stored record of one received notification, keyed by its id and filled from a wire
 * NotificationPayload. Lombok generates the getters, setters and no-argument constructor that
 * Realm uses to build instances when reading rows back.
 */
package io.caldador.video.chat.data.model.realm;

import io.caldador.video.chat.rpc.messages.NotificationPayload;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class Notification extends RealmObject {

    /**
     * Primary key, so saving a second notification with the same id targets the same row.
     */
    @PrimaryKey
    private String id;
    private String message;
    private long userId;
    private int kind;
    /**
     * Raw bytes copied from the payload, kept without any interpretation here.
     */
    private byte[] payload;
    private Date receivedAt;
    private Date sentAt;
    private String displayName;
    private int color;
    private String imageUrl;
    private int count;
    private int badge;

    /**
     * Copies the wire payload; sentAt and count are not set here, so they stay null and 0.
     */
    public Notification(NotificationPayload payload) {
        id = payload.id;
        // The local receive time is taken from the sender's timestamp, not from the device clock
        // at arrival.
        receivedAt = new Date(payload.sentAt);
        kind = payload.kind;
        userId = payload.userId;
        displayName = payload.displayName;
        color = payload.color;
        message = payload.message;
        imageUrl = payload.imageUrl;
        this.payload = payload.payload;
        this.badge = payload.badge;
    }
}
