/*
 * Fills PhotoViewerActivity's toolbar, photo view and progress bar fields from source by layout id
 * and nulls them in unbind.
 */
package io.caldador.video.chat.ui.main.chat;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second unbind finds it null and throws IllegalStateException.
     */
    private PhotoViewerActivity target;

    public PhotoViewerActivity_ViewBinding(PhotoViewerActivity target, View source) {
        this.target = target;

        target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.photoView = d_2.e(source, R.id.image, "field 'photoView'", PhotoView.class);
        target.progress = d_2.e(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PhotoViewerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, the activity's null checks on progress and photoView skip any later image
        // callbacks.
        target.toolbar = null;
        target.photoView = null;
        target.progress = null;
    }
}
