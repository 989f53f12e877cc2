package app.signaling.events;

/**
 * Posted (sticky) when the media connection of a call is gone.
 */
public class IceDisconnected {

    public IceDisconnected() {
    }
}
