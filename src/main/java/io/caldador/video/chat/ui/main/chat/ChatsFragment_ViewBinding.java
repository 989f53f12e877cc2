/*
 * Fills ChatsFragment's list, empty-state holder, image and title fields from source by layout id
 * and nulls them in unbind, which throws if called twice.
 */
package io.caldador.video.chat.ui.main.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class ChatsFragment_ViewBinding implements Unbinder {
    private ChatsFragment target;

    public ChatsFragment_ViewBinding(ChatsFragment target, View source) {
        this.target = target;

        target.list = d_2.e(source, R.id.list, "field 'list'", RecyclerView.class);
        // emptyHolder is kept as a plain View, so no type is passed for it.
        target.emptyHolder = d_2.d(source, R.id.empty_holder, "field 'emptyHolder'");
        target.emptyImage = d_2.e(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyTitleText = d_2.e(source, R.id.empty_title, "field 'emptyTitleText'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so a repeated unbind fails the check above.
        this.target = null;

        target.list = null;
        target.emptyHolder = null;
        target.emptyImage = null;
        target.emptyTitleText = null;
    }
}
