package io.caldador.video.chat.util.wave;

import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Moves the shared profile image from the ringing card to its place on the call screen.
 */
public class WaveTransition extends TransitionSet {

    public WaveTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds());
        addTransition(new ChangeTransform());
        addTransition(new ChangeImageTransform());
        setInterpolator(new AccelerateDecelerateInterpolator());
        setDuration(400);
    }
}
