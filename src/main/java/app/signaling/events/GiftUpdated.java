package app.signaling.events;

import io.caldador.video.chat.ui.call.CallEvent;

/**
 * A gift during a call; sent tells whether this side sent it.
 */
public class GiftUpdated {

    public final CallEvent gift;

    public final boolean sent;

    public GiftUpdated(CallEvent gift, boolean sent) {
        this.gift = gift;
        this.sent = sent;
    }
}
