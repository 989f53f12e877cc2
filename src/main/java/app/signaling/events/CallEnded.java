package app.signaling.events;

import call.client.core.api.event.CallEndedEvent;

/**
 * The end of an unanswered call, as the incoming-call dialog receives it; subscribers of
 * CallEndedEvent receive it too.
 */
public class CallEnded extends CallEndedEvent {

    public CallEnded(String callId) {
        super(callId);
    }
}
