// Stands in for WebRTC's RtpSender (org.webrtc.RtpSender): a local track added to a peer connection, with the
// ids of the streams it is announced in.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpSender {
    private final MediaStreamTrack track;
    final List<String> streamIds;

    RtpSender(MediaStreamTrack track, List<String> streamIds) {
        this.track = track;
        this.streamIds = new ArrayList<>(streamIds);
    }

    public MediaStreamTrack track() {
        return track;
    }
}
