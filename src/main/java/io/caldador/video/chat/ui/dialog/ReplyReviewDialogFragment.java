package io.caldador.video.chat.ui.dialog;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import io.caldador.video.chat.ui.fragment.ThemedDialogFragment;
import io.caldador.video.chat.ui.main.profile.CallReviewItemView;

/**
 * Its view fields are filled and cleared by ReplyReviewDialogFragment_ViewBinding.
 */
public class ReplyReviewDialogFragment extends ThemedDialogFragment {
    @BindView
    CallReviewItemView reviewItemView;

    @BindView
    EditText contentInput;

    @BindView
    TextView counterText;
}
