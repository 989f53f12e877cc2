// Stands in for WebRTC's EGL wrapper (org.webrtc.EglBase). The renderers here are plain views that need no
// EGL, so the shared context is only a token that renderers and peer connections are handed.
package org.webrtc;

public interface EglBase {

    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        return () -> context;
    }

    Context getEglBaseContext();
}
