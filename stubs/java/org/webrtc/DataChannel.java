// Stands in for WebRTC's DataChannel (org.webrtc.DataChannel). Once its peer connection is connected to the
// remote peer connection in this process, the channel is joined to its counterpart there: it opens, and each
// message sent reaches the counterpart's observer, in order, on the signaling thread. Closing either end
// closes both.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {

    public static class Init {
        /** With negotiated set, the channel is joined to the remote channel of the same id instead of being announced. */
        public boolean negotiated = false;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State {
        CONNECTING,
        OPEN,
        CLOSING,
        CLOSED
    }

    private final String label;
    final boolean negotiated;
    volatile int id;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;
    // Set and cleared on the signaling thread.
    volatile DataChannel counterpart;

    DataChannel(String label, boolean negotiated, int id) {
        this.label = label;
        this.negotiated = negotiated;
        this.id = id;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        this.observer = null;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    /** Returns false when the channel is not open. */
    public boolean send(Buffer buffer) {
        final DataChannel remote = counterpart;
        if (state != State.OPEN || remote == null) {
            return false;
        }
        final ByteBuffer data = buffer.data.duplicate();
        final byte[] copy = new byte[data.remaining()];
        data.get(copy);
        final boolean binary = buffer.binary;
        PeerConnection.SIGNALING.execute(() -> {
            final Observer remoteObserver = remote.observer;
            if (remote.state == State.OPEN && remoteObserver != null) {
                remoteObserver.onMessage(new Buffer(ByteBuffer.wrap(copy), binary));
            }
        });
        return true;
    }

    public void close() {
        PeerConnection.onSignalingThread(() -> {
            closeBothEnds();
            return null;
        });
    }

    public void dispose() {
        close();
        observer = null;
    }

    /** Joins this channel and its counterpart and opens both. Runs on the signaling thread. */
    static void join(DataChannel channel, DataChannel other) {
        channel.counterpart = other;
        other.counterpart = channel;
        channel.setState(State.OPEN);
        other.setState(State.OPEN);
    }

    /** Runs on the signaling thread. */
    void closeBothEnds() {
        final DataChannel remote = counterpart;
        counterpart = null;
        setState(State.CLOSED);
        if (remote != null) {
            remote.counterpart = null;
            remote.setState(State.CLOSED);
        }
    }

    private void setState(State newState) {
        if (state == newState || state == State.CLOSED) {
            return;
        }
        state = newState;
        final Observer current = observer;
        if (current != null) {
            current.onStateChange();
        }
    }
}
