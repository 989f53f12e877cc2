// Stands in for WebRTC's RendererCommon (org.webrtc.RendererCommon): a renderer's event callbacks and how it
// scales video into its view.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        /** The whole frame is shown, letterboxed inside the view. */
        SCALE_ASPECT_FIT,
        /** The frame covers the whole view; what falls outside is cut off. */
        SCALE_ASPECT_FILL
    }
}
