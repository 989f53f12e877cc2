package app.signaling.events;

/**
 * The cash balance the peer state reports during a call.
 */
public class CashUpdated {

    public final int cash;

    public CashUpdated(int cash) {
        this.cash = cash;
    }
}
