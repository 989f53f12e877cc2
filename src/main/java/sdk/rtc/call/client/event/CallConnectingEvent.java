package sdk.rtc.call.client.event;

/**
 * Posted on the calling side once the callee's answer is applied; callerId is the call's id.
 */
public class CallConnectingEvent {

    public final String callerId;

    public CallConnectingEvent(String callerId) {
        this.callerId = callerId;
    }
}
