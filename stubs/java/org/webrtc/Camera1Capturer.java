// Stands in for WebRTC's camera capturer (org.webrtc.Camera1Capturer). There is no camera picture here: the
// capturer makes frames of the requested size at the requested rate on its helper's thread, a colour
// gradient that moves by one step each frame, with the camera's orientation as the frame rotation.
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

class Camera1Capturer implements CameraVideoCapturer {
    private final CameraEventsHandler eventsHandler;
    private volatile String cameraName;
    private Handler handler;
    private CapturerObserver capturerObserver;

    // Touched only on the helper's thread.
    private boolean capturing;
    private boolean firstFrameReported;
    private int width;
    private int height;
    private int frameIntervalMs;
    private int rotation;
    private int frameCount;

    private final Runnable captureFrame = new Runnable() {
        @Override
        public void run() {
            if (!capturing) {
                return;
            }
            capturerObserver.onFrameCaptured(new VideoFrame(drawFrame(), rotation, System.nanoTime()));
            if (!firstFrameReported) {
                firstFrameReported = true;
                if (eventsHandler != null) {
                    eventsHandler.onFirstFrameAvailable();
                }
            }
            handler.postDelayed(this, frameIntervalMs);
        }
    };

    Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.handler = surfaceTextureHelper.getHandler();
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(final int width, final int height, final int framerate) {
        handler.post(() -> {
            if (capturing) {
                return;
            }
            final Camera.CameraInfo info;
            try {
                info = Camera1Enumerator.getCameraInfo(cameraName);
            } catch (IllegalArgumentException e) {
                if (eventsHandler != null) {
                    eventsHandler.onCameraError(e.getMessage());
                }
                capturerObserver.onCapturerStarted(false);
                return;
            }
            if (eventsHandler != null) {
                eventsHandler.onCameraOpening(cameraName);
            }
            this.width = width;
            this.height = height;
            this.frameIntervalMs = Math.max(1, 1000 / Math.max(1, framerate));
            this.rotation = info.orientation;
            capturing = true;
            firstFrameReported = false;
            capturerObserver.onCapturerStarted(true);
            handler.post(captureFrame);
        });
    }

    @Override
    public void stopCapture() throws InterruptedException {
        final Runnable stop = () -> {
            if (!capturing) {
                return;
            }
            capturing = false;
            handler.removeCallbacks(captureFrame);
            capturerObserver.onCapturerStopped();
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        };
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() == handler.getLooper()) {
            stop.run();
            return;
        }
        final CountDownLatch stopped = new CountDownLatch(1);
        if (handler.post(() -> {
            stop.run();
            stopped.countDown();
        })) {
            stopped.await();
        }
    }

    @Override
    public void switchCamera(final CameraSwitchHandler switchEventsHandler) {
        handler.post(() -> {
            final String[] names = new Camera1Enumerator().getDeviceNames();
            if (names.length < 2) {
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            int index = 0;
            while (index < names.length && !names[index].equals(cameraName)) {
                index++;
            }
            cameraName = names[(index + 1) % names.length];
            rotation = Camera1Enumerator.getCameraInfo(cameraName).orientation;
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(new Camera1Enumerator().isFrontFacing(cameraName));
            }
        });
    }

    @Override
    public void dispose() {
        try {
            stopCapture();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    private JavaI420Buffer drawFrame() {
        final JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        final int step = frameCount++;
        final ByteBuffer y = buffer.getDataY();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                y.put(row * buffer.getStrideY() + col, (byte) ((row + col + step) * 255 / (width + height)));
            }
        }
        final ByteBuffer u = buffer.getDataU();
        final ByteBuffer v = buffer.getDataV();
        final int chromaHeight = (height + 1) / 2;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < buffer.getStrideU(); col++) {
                u.put(row * buffer.getStrideU() + col, (byte) (64 + (col * 128) / buffer.getStrideU()));
                v.put(row * buffer.getStrideV() + col, (byte) (64 + (row * 128) / chromaHeight));
            }
        }
        return buffer;
    }
}
