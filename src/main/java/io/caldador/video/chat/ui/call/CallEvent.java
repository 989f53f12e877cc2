package io.caldador.video.chat.ui.call;

/**
 * A gift that can be sent during a call: its store key, its price in hearts, and the name and
 * icon shown for it.
 */
public class CallEvent {

    public final String sku;
    public final int hearts;
    public final int nameRes;
    public final int iconRes;

    public CallEvent(String sku, int hearts, int nameRes, int iconRes) {
        this.sku = sku;
        this.hearts = hearts;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }
}
