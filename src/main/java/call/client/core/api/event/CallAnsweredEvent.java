package call.client.core.api.event;

/**
 * Posted when an incoming call is answered; callId names the answered call.
 */
public class CallAnsweredEvent {

    public final String callId;

    public CallAnsweredEvent(String callId) {
        this.callId = callId;
    }
}
