/*
 * Wraps the room id that SignalingClient.connect passes to CallInterceptor.
 */
package app.signaling;

public class RoomId {
    public final String roomId;

    public RoomId(String id) {
        this.roomId = id;
    }
}
