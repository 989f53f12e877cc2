// Stands in for WebRTC's EglRenderer (org.webrtc.EglRenderer): here only its frame listener, through which a
// renderer hands out the next frame it gets as a bitmap.
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
