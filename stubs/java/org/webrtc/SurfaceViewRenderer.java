// Stands in for WebRTC's video renderer view (org.webrtc.SurfaceViewRenderer). It is a plain View, not a GL
// surface: it takes frames as a VideoSink between init and release, tells its RendererEvents about the
// first frame and each change of frame size, and draws the latest frame, turned by the frame's rotation,
// scaled by its scaling type and mirrored when asked. Frame listeners get the next frame once as a bitmap.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class SurfaceViewRenderer extends View implements VideoSink {
    private final Object frameLock = new Object();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // Guarded by frameLock.
    private boolean initialized;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private VideoFrame pendingFrame;
    private final Map<EglRenderer.FrameListener, Float> frameListeners = new LinkedHashMap<>();

    // Touched only on the UI thread.
    private Bitmap bitmap;
    private int bitmapRotation;

    private volatile boolean mirror;
    private volatile RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        synchronized (frameLock) {
            if (initialized) {
                throw new IllegalStateException("Already initialized");
            }
            initialized = true;
            this.rendererEvents = rendererEvents;
            firstFrameRendered = false;
            frameWidth = 0;
            frameHeight = 0;
            frameRotation = 0;
        }
    }

    /** Stops taking frames and clears the view; init may be called again afterwards. */
    public void release() {
        synchronized (frameLock) {
            initialized = false;
            rendererEvents = null;
            pendingFrame = null;
        }
        post(() -> {
            bitmap = null;
            invalidate();
        });
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        postInvalidate();
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        postInvalidate();
    }

    /**
     * Hands the next frame to the listener once, on the thread that delivers it: turned by its rotation,
     * mirrored when asked and scaled by scale, or null when the scaled size is empty.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        synchronized (frameLock) {
            frameListeners.put(listener, scale);
        }
    }

    /** A plain view is drawn in its parent's order, so there is no separate surface to raise. */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    /** A plain view has no surface buffer whose size could be fixed. */
    public void setEnableHardwareScaler(boolean enabled) {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        final RendererCommon.RendererEvents events;
        final boolean sizeChanged;
        final boolean first;
        final Map<EglRenderer.FrameListener, Float> listeners;
        synchronized (frameLock) {
            if (!initialized) {
                return;
            }
            events = rendererEvents;
            sizeChanged = frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                    || frame.getRotation() != frameRotation;
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            first = !firstFrameRendered;
            firstFrameRendered = true;
            pendingFrame = frame;
            listeners = new LinkedHashMap<>(frameListeners);
            frameListeners.clear();
        }
        if (events != null && sizeChanged) {
            events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
        postInvalidate();
        if (events != null && first) {
            events.onFirstFrameRendered();
        }
        for (Map.Entry<EglRenderer.FrameListener, Float> listener : listeners.entrySet()) {
            listener.getKey().onFrame(capture(frame, listener.getValue()));
        }
    }

    private Bitmap capture(VideoFrame frame, float scale) {
        final int width = (int) (scale * frame.getRotatedWidth());
        final int height = (int) (scale * frame.getRotatedHeight());
        if (width == 0 || height == 0) {
            return null;
        }
        final Bitmap picture = toBitmap(frame.getBuffer().toI420());
        final Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(shot);
        canvas.translate(width / 2f, height / 2f);
        if (mirror) {
            canvas.scale(-1f, 1f);
        }
        canvas.rotate(frame.getRotation());
        canvas.scale(scale, scale);
        canvas.drawBitmap(picture, -picture.getWidth() / 2f, -picture.getHeight() / 2f,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return shot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final VideoFrame frame;
        synchronized (frameLock) {
            frame = pendingFrame;
            pendingFrame = null;
        }
        if (frame != null) {
            bitmap = toBitmap(frame.getBuffer().toI420());
            bitmapRotation = frame.getRotation();
        }
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final boolean turned = bitmapRotation % 180 != 0;
        final float shownWidth = turned ? bitmap.getHeight() : bitmap.getWidth();
        final float shownHeight = turned ? bitmap.getWidth() : bitmap.getHeight();
        final float scaleX = getWidth() / shownWidth;
        final float scaleY = getHeight() / shownHeight;
        final float scale = scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL
                ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);

        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        if (mirror) {
            canvas.scale(-1f, 1f);
        }
        canvas.rotate(bitmapRotation);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }

    /** Converts an I420 picture to ARGB (BT.601). */
    private static Bitmap toBitmap(VideoFrame.I420Buffer buffer) {
        final int width = buffer.getWidth();
        final int height = buffer.getHeight();
        final ByteBuffer y = buffer.getDataY();
        final ByteBuffer u = buffer.getDataU();
        final ByteBuffer v = buffer.getDataV();
        final int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                final int luma = y.get(row * buffer.getStrideY() + col) & 0xFF;
                final int cb = (u.get((row / 2) * buffer.getStrideU() + col / 2) & 0xFF) - 128;
                final int cr = (v.get((row / 2) * buffer.getStrideV() + col / 2) & 0xFF) - 128;
                final int r = clamp(luma + (1436 * cr >> 10));
                final int g = clamp(luma - ((352 * cb + 731 * cr) >> 10));
                final int b = clamp(luma + (1815 * cb >> 10));
                pixels[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
