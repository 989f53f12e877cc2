package app.signaling.events;

/**
 * The hearts left during a call; lastMinute is set when they last one more minute only.
 */
public class PointUpdated {

    public final int points;

    public final boolean lastMinute;

    public PointUpdated(int points, boolean lastMinute) {
        this.points = points;
        this.lastMinute = lastMinute;
    }
}
