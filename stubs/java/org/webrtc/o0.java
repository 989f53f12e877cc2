// Stands in for WebRTC's EglBase factory under the short class name CallService calls it by; hands on to
// EglBase.create().
package org.webrtc;

public class o0 {
    public static EglBase b() {
        return EglBase.create();
    }
}
