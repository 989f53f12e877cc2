package io.caldador.video.chat.util.wave;

import android.view.animation.Interpolator;

/**
 * One smooth rise and fall per cycle (0 to 1 and back to 0), shifted by offset (a fraction of the
 * cycle), so views animated with different offsets pulse one after another.
 */
public class WaveInterpolator implements Interpolator {

    private final float offset;

    public WaveInterpolator(float offset) {
        this.offset = offset;
    }

    @Override
    public float getInterpolation(float input) {
        float phase = (input + offset) % 1f;
        return (float) ((1 - Math.cos(2 * Math.PI * phase)) / 2);
    }
}
