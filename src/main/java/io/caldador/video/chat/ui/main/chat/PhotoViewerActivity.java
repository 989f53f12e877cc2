/*
 * Full-screen viewer for the image of one message, found by the uuid extra; the activity finishes
 * at once if the extra or the message is missing. The toolbar shows the sender's name and the send
 * time when the sender is found. If the message data names a local file that exists, that file is
 * shown straight away. Otherwise the image is fetched from a URL built from the message content
 * and shown from the downloaded file, whose path is then written back into the message data so the
 * next opening takes the local branch.
 */
package io.caldador.video.chat.ui.main.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import b.a.a.g_2;
import b.a.a.r.f_2;
import b.a.a.r.i.c_2;
import b.a.a.r.j.j;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.f0;
import io.realm.u;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerActivity extends BaseActivity {

    /**
     * Extra key for the message uuid, written by start and read in onCreate.
     */
    private static final String EXTRA_ID = "m.id";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image)
    PhotoView photoView;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Assigned in onCreate and closed in onDestroy; the message and sender are read through it.
     */
    private u realm;

    public static void start(Activity context, ImageView view, String messageUuid) {
        final Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra(EXTRA_ID, messageUuid);
        context.startActivity(intent);
    }

    /**
     * Set only in the remote branch of onCreate, so onDestroy hands it to g_2.h only when a
     * download was started.
     */
    j<File> glideTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the early finish checks, so onDestroy still has a realm to close even
        // when the activity finishes without a message.
        realm = u.N0();

        setContentView(R.layout.photo_viewer_activity);
        ButterKnife.bind(this);

        if (getIntent() == null || getIntent().getStringExtra(EXTRA_ID) == null) {
            finish();
            return;
        }
        final String messageUuid = getIntent().getStringExtra(EXTRA_ID);
        final f0<Message> messageQuery = realm.V0(Message.class);
        messageQuery.k("uuid", messageUuid);
        final Message message = messageQuery.w();
        if (message == null) {
            finish();
            return;
        }

        setSupportActionBar(toolbar);

        final f0<User> userQuery = realm.V0(User.class);
        // A missing sender leaves the default title and no subtitle, but the photo is still shown.
        userQuery.j("id", message.getSenderId());
        final User user = userQuery.w();

        if (user != null) {
            setTitle(user.getDisplayName());
            // Formatted in the default date-time style of the device locale.
            toolbar.setSubtitle(SimpleDateFormat.getDateTimeInstance().format(message.getSentAt()));
        }
        // The message data holds the path of a local copy when one exists
        if (message.getData() != null && message.getData().length > 0 && new File(new String(message.getData())).exists()) {
            // The path bytes are turned into a String with the platform default charset, matching
            // the getBytes() call that stores them below.
            final b.a.a.a_2 requestBuilder =
                    g_2.x(this)
                            .x(new File(new String(message.getData())))
                            .T();

            requestBuilder.J(b.a.a.n.a_2.PREFER_ARGB_8888);
            requestBuilder.I();
            requestBuilder.G(R.drawable.photo_message_error);
            // The progress bar is hidden on failure and on success alike; only a successful local
            // load installs the tap handler.
            requestBuilder.K(new f_2<File, Bitmap>() {
                @Override
                public boolean b(Exception exception, File loaded, j<Bitmap> target, boolean isFirstResource) {
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public boolean a(Bitmap resource, File loaded, j<Bitmap> target, boolean fromDataSource, boolean isFirstResource) {
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }

                    if (photoView != null) {
                        photoView.setOnViewTapListener((view, x, y) -> toggleToolbar(view, x, y));
                    }
                    return false;
                }

                private void toggleToolbar(View view, float x, float y) {
                    // Each tap switches the toolbar between VISIBLE and GONE.
                    boolean visible = toolbar.getVisibility() == View.VISIBLE;
                    toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
            });

            requestBuilder.p(photoView);
        } else {
            // The URL is a fixed prefix followed by message.getContent(), with no encoding
            // applied.
            glideTarget = g_2.x(this)
                    .z("https://cdn.photos.example/" + message.getContent())
                    .V(new b.a.a.r.j.g_2<File>() {
                        @Override
                        public void d(Exception e, Drawable errorDrawable) {
                            // On a failed download the progress bar is hidden and the error image
                            // is shown tinted white.
                            super.d(e, errorDrawable);

                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                            if (photoView != null) {
                                photoView.setImageResource(R.drawable.photo_message_error);
                                photoView.setColorFilter(Color.WHITE);
                            }
                        }

                        @Override
                        public void b(File resource, c_2<? super File> glideAnimation) {
                            if (photoView != null) {
                                // The downloaded file is shown with the same options as in the
                                // local branch, but this listener sets no tap handler, so the
                                // toolbar stays visible.
                                final b.a.a.a_2 requestBuilder = g_2.x(PhotoViewerActivity.this)
                                        .x(resource)
                                        .T();

                                requestBuilder.J(b.a.a.n.a_2.PREFER_ARGB_8888);
                                requestBuilder.I();
                                requestBuilder.G(R.drawable.photo_message_error);
                                requestBuilder.K(new f_2<File, Bitmap>() {

                                    @Override
                                    public boolean b(Exception e, File model, j<Bitmap> target, boolean isFirstResource) {
                                        if (progress != null) {
                                            progress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean a(Bitmap resource, File model, j<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        if (progress != null) {
                                            progress.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                });
                                requestBuilder.p(photoView);
                            }

                            // Remember the downloaded file's path on the message
                            if (message.getData() == null || !Arrays.equals(message.getData(), resource.getAbsolutePath().getBytes())) {
                                RealmHelper.executeTransaction(realm -> message.setData(resource.getAbsolutePath().getBytes()));
                            }
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (realm != null) {
            realm.close();
        }
        if (glideTarget != null) {
            g_2.h(glideTarget);
        }
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button finishes through supportFinishAfterTransition, and returning
        // true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
