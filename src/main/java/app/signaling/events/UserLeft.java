package app.signaling.events;

/**
 * Posted (sticky) when the other side hangs up.
 */
public class UserLeft {

    public UserLeft() {
    }
}
