package sdk.rtc.call.client.event;

/**
 * Posted when a call can't be placed for want of hearts.
 */
public class NotEnoughPointsEvent {

    public NotEnoughPointsEvent() {
    }
}
