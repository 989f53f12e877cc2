package call.client.core.api.event;

/**
 * Posted (sticky) when a call ends before it was answered: busy, missed or cancelled.
 */
public class CallEndedEvent {

    public final String callId;

    public CallEndedEvent(String callId) {
        this.callId = callId;
    }
}
