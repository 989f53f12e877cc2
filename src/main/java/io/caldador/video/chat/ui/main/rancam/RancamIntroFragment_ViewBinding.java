/*
 * Binds the intro fragment's switcher field and routes taps on the start button to onStartClick
 * through a debouncing listener. unbind may run only once; it clears the field and removes the
 * listener, which captures the fragment and would otherwise keep it reachable from the button.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.view.View;
import android.widget.ImageSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class RancamIntroFragment_ViewBinding implements Unbinder {
    private RancamIntroFragment target;
    private View startView;

    public RancamIntroFragment_ViewBinding(RancamIntroFragment target, View view) {
        this.target = target;
        target.switcher = Utils.findRequiredViewAsType(view, R.id.switcher, "field 'switcher'", ImageSwitcher.class);
        // The parameter is reassigned to the start button, since the root view is not used after
        // this lookup.
        view = Utils.findRequiredView(view, R.id.start, "method 'onStartClick'");
        this.startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStartClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RancamIntroFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the stored target first makes any second unbind throw.
            this.target = null;
            target.switcher = null;
            this.startView.setOnClickListener(null);
            this.startView = null;
        }
    }
}
