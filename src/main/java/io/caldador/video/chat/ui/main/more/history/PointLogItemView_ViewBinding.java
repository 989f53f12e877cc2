/*
 * Fills PointLogItemView's three text fields from the source view by id and clears them again on
 * unbind().
 */
package io.caldador.video.chat.ui.main.more.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class PointLogItemView_ViewBinding implements Unbinder {

    private PointLogItemView target;

    /**
     * For the row view, target and source are the same view, since ButterKnife.bind(this) is
     * called from onFinishInflate.
     */
    public PointLogItemView_ViewBinding(PointLogItemView target, View source) {
        this.target = target;
        target.pointText = d_2.e(source, R.id.point_log_point,
                "field 'pointText'", TextView.class);
        target.contentText = d_2.e(source,
                R.id.point_log_content, "field 'contentText'", TextView.class);
        target.timestampText = d_2.e(source, R.id.point_log_timestamp,
                "field 'timestampText'", TextView.class);
    }

    @Override
    public void unbind() {
        PointLogItemView target = this.target;
        // A second unbind() finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pointText = null;
        target.contentText = null;
        target.timestampText = null;
    }
}
