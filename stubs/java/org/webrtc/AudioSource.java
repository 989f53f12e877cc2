// Stands in for WebRTC's AudioSource (org.webrtc.AudioSource): the microphone source of audio tracks. No sound
// is captured here.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
