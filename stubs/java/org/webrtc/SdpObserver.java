// Stands in for WebRTC's SdpObserver (org.webrtc.SdpObserver): the outcome of creating or setting a session
// description, reported on the signaling thread.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
