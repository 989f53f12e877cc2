package io.caldador.video.chat.util.transition;

import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Moves the shared profile image from the calling card to its place on the call screen.
 */
public class CallTransition extends TransitionSet {

    public CallTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds());
        addTransition(new ChangeTransform());
        addTransition(new ChangeImageTransform());
        setDuration(400);
    }
}
