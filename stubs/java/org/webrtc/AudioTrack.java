// Stands in for WebRTC's AudioTrack (org.webrtc.AudioTrack). No sound is captured or played here.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return AUDIO_TRACK_KIND;
    }
}
