package sdk.rtc.call.client.event;

/**
 * Posted (sticky) on the calling side when the call ends before it connects; callerId is the call's id.
 */
public class CallEndedEvent {

    public final String callerId;

    public CallEndedEvent(String callerId) {
        this.callerId = callerId;
    }
}
