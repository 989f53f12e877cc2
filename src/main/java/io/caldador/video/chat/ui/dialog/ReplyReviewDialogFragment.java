/*
 * Declares three ButterKnife-bound view fields, a review item, a text input and a counter, on a
 * themed dialog fragment. No behaviour beyond ThemedDialogFragment's is defined here.
 */
package io.caldador.video.chat.ui.dialog;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import io.caldador.video.chat.ui.fragment.ThemedDialogFragment;
import io.caldador.video.chat.ui.main.profile.CallReviewItemView;

import io.caldador.video.chat.R;

public class ReplyReviewDialogFragment extends ThemedDialogFragment {
    @BindView(R.id.review_item_view)
    CallReviewItemView reviewItemView;

    @BindView(R.id.content_input)
    EditText contentInput;

    @BindView(R.id.content_counter)
    TextView counterText;
}
