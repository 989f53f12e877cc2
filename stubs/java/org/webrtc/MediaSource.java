// Stands in for WebRTC's MediaSource (org.webrtc.MediaSource): the base of audio and video sources.
package org.webrtc;

public class MediaSource {
    MediaSource() {
    }

    public void dispose() {
    }
}
