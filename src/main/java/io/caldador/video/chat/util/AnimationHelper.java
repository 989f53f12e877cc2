/*
 * Starts endlessly repeating scale animations anchored at each view's centre, either on one view
 * or on a list of views whose wave offsets are spread evenly so they pulse out of step.
 */
package io.caldador.video.chat.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import io.caldador.video.chat.util.wave.WaveInterpolator;

import java.util.List;

public class AnimationHelper {
    public static void startScaleAnimation(View rippleView, float factor, int duration, float offset) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, factor, 1.0f, factor,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(new WaveInterpolator(offset));
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        rippleView.clearAnimation();
        rippleView.startAnimation(scaleAnimation);
    }

    public static void startStaggeredAnimation(List<View> circles, float factor, int duration, float staggeredFactor) {
        int i = 0;
        for (View circle : circles) {
            // The offset is i/size times staggeredFactor, so four views with factor 1 get 0, 0.25,
            // 0.5 and 0.75. An empty list never enters the loop, so nothing is divided by zero.
            startScaleAnimation(circle, factor, duration, 1.0f / circles.size() * i++ * staggeredFactor);
        }
    }
}
