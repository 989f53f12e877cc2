/*
 * Generated view binding that fills the activity's annotated fields from its layout and wires the
 * empty image's click to onEmptyImageClick. Each lookup is required, so a layout missing any of
 * these ids fails at bind time. unbind must be called only once; it clears the fields and the
 * click listener so no view stays referenced after teardown.
 */
package io.caldador.video.chat.ui.main.notification;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
    private NotificationsActivity target;

    private View clickListener;

    public NotificationsActivity_ViewBinding(final NotificationsActivity target,
                                             View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.progressHolder = Utils.findRequiredViewAsType(source, R.id.progress_holder, "field 'progressHolder'", FrameLayout.class);
        target.emptyHolder = Utils.findRequiredView(source, R.id.empty_holder, "field 'emptyHolder'");
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        // empty_image is looked up a second time for the click wiring, and that view is kept so
        // unbind can detach its listener.
        clickListener = Utils.findRequiredView(source, R.id.empty_image, "method 'onEmptyImageClick'");
        // DebouncingOnClickListener drops clicks that arrive right after another one, so rapid
        // taps call onEmptyImageClick only once.
        clickListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyImageClick();
            }
        });
    }

    @Override
    public void unbind() {
        NotificationsActivity target = this.target;
        // Calling unbind a second time throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.list = null;
        target.progressHolder = null;
        target.emptyHolder = null;
        target.emptyImage = null;

        clickListener.setOnClickListener(null);
        clickListener = null;
    }
}
