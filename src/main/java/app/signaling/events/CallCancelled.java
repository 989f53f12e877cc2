package app.signaling.events;

/**
 * Posted (sticky) when a call fails; reason is the signaling error code (-3 no answer, -5 rejected, else busy).
 */
public class CallCancelled {

    public final int reason;

    public CallCancelled(int reason) {
        this.reason = reason;
    }
}
