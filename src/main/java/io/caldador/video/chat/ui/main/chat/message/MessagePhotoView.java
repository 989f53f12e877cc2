/*
 * Binds a photo message into a bubble: it applies arrow-aware padding, shows a progress indicator
 * for status 0, and then loads the image from one of three sources. Messages with status 0 or -1
 * load their content as a local uri. Others load a file whose path is stored in the message data,
 * if that file still exists. Failing that, the view downloads from a fixed base URL plus the
 * content, and the download callbacks set the image, update the progress and save the file path
 * into the message, so a later bind takes the file branch. imageTarget holds the current download
 * so the next bind can release it.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import b.a.a.c_2;
import b.a.a.d_2;
import b.a.a.g_2;
import b.a.a.n.i.b_2;
import b.a.a.r.j.j;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.widget.RadialProgressView;
import io.caldador.video.chat.util.RealmHelper;

import java.io.File;
import java.util.Arrays;

public class MessagePhotoView extends BaseMessageView {

    @BindView(R.id.message_image)
    public ImageView messageImage;

    @BindView(R.id.progress)
    public RadialProgressView progressBar;
    /**
     * Uuid of the message most recently bound to this view.
     */
    public String messageKey;


    /**
     * Non-null only while a download started by the last bind is held. It is cleared before each
     * new bind so that one recycled view never keeps two downloads.
     */
    j<File> imageTarget;

    public MessagePhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final Message message, final User me, final User user, final boolean incoming, final boolean arrowVisible) {
        messageKey = message.getUuid();

        applyBubbleBackground(bubbleView, incoming, arrowVisible);
        super.bind(message, me, user, incoming, arrowVisible);

        if (incoming) {
            // Padding is 3 px on each side, plus arrowOffset on the arrow side when the arrow is
            // visible: the left side for incoming and the right side for outgoing.
            bubbleView.setPadding(!arrowVisible ? 3 : 3 + arrowOffset, 3, 3, 3);
        } else {
            bubbleView.setPadding(3, 3, !arrowVisible ? 3 : 3 + arrowOffset, 3);
        }
        // With status 0 the indicator stays at zero. The local-uri branch below does not hide it.
        if (message.getStatus() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0, false);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // Cancel a download still running for the previously bound message
        if (imageTarget != null) {
            g_2.h(imageTarget);
            // Reset so the released target is not released again on the next bind.
            imageTarget = null;
        }


        // Statuses 0 and -1: the content is loaded as a local uri
        if (message.getStatus() == 0 || message.getStatus() == -1) {
            c_2 request = g_2.v(getContext()).w(Uri.parse(message.getContent()));
            request.Q(new b.a.a.s.c_2(String.valueOf(message.getSentAt())));
            request.I(R.drawable.photo_message_error);
            request.G(b_2.NONE);
            request.p(messageImage);

        } else if (message.getData() != null && message.getData().length > 0 &&
                (new File(new String(message.getData()))).exists()) {
            // The photo was already downloaded; its path is stored in the message data
            c_2 request = g_2.v(getContext()).x((new File(new String(message.getData()))));
            // A path whose file was deleted fails the exists check and falls through to a fresh
            // download.
            request.I(R.drawable.photo_message_error);
            request.G(b_2.RESULT);
            request.p(messageImage);

        } else {
            // Snapshot of messageKey taken when this download starts.
            final String messageKeyCapture = messageKey;
            d_2<String> request = g_2.v(getContext()).z("https://cdn.photos.example/" + message.getContent());
            b.a.a.r.j.g_2<File> downloadTarget = new b.a.a.r.j.g_2<File>() {

                @Override
                public void d(Exception e, Drawable errorDrawable) {
                    super.d(e, errorDrawable);
                    messageImage.setImageResource(R.drawable.photo_message_error);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void g(Drawable placeholder) {
                    super.g(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0, true);
                }

                @Override
                public void b(File resource, b.a.a.r.i.c_2<? super File> transition) {
                    g_2.v(getContext()).x(resource).p(messageImage);
                    // Remember the downloaded file's path in the message
                    if (message.getData() == null || !Arrays.equals(message.getData(), resource.getAbsolutePath().getBytes())) {
                        RealmHelper.runTransaction(realm -> message.setData(resource.getAbsolutePath().getBytes()));
                    }
                    progressBar.setVisibility(View.GONE);
                }
            };
            request.V(downloadTarget);
            // Kept so the next bind of this recycled view can release it first.
            imageTarget = downloadTarget;
        }
    }

    @Override
    public void setBubbleStyle(int avatarSize, int arrowWidth, int horizontalPadding,
                               int topPadding, int incomingTextColor, ColorFilter colorFilter) {
        super.setBubbleStyle(avatarSize, arrowWidth, horizontalPadding, topPadding, incomingTextColor, colorFilter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills messageImage and progressBar. Both stay null until inflation finishes, so bind
        // must not run before this.
        ButterKnife.bind(this);
    }
}
