package app.signaling.events;

/**
 * Posted (sticky) when the media connection of a call is up.
 */
public class IceConnected {

    public IceConnected() {
    }
}
