/*
 * Fills HistoryActivity's view fields from the given source view by id, and sets them all back to
 * null on unbind().
 */
package io.caldador.video.chat.ui.main.more.history;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class HistoryActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by the first unbind(), so a second call finds null and throws IllegalStateException.
     */
    private HistoryActivity target;

    /**
     * Each field is looked up in source by its R.id, with the field name and the expected view
     * class passed along.
     */
    public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
        this.target = target;
        target.toolbar = d_2.e(source,
                R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.list = d_2.e(source, R.id.list,
                "field 'list'", RecyclerView.class);
        target.progress = d_2.e(source, R.id.progress,
                "field 'progress'", ProgressBar.class);
        target.emptyText = d_2.e(source, R.id.empty_title,
                "field 'emptyText'", TextView.class);
        target.pointText = d_2.e(source, R.id.point,
                "field 'pointText'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity's view fields end up null after this, which is why its callbacks null-check
        // them.
        this.target = null;

        target.toolbar = null;
        target.list = null;
        target.progress = null;
        target.emptyText = null;
        target.pointText = null;
    }
}
