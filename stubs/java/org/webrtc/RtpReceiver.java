// Stands in for WebRTC's RtpReceiver (org.webrtc.RtpReceiver): a track the remote peer announced.
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
