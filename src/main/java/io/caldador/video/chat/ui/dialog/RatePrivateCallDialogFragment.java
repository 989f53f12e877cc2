/*
 * Shows a dialog for rating a finished call, with a star bar, a review text box with a live count
 * of characters left, and an anonymity checkbox. onCreate reads the call id from the arguments
 * that newInstance stores. onCreateDialog builds the AlertDialog, binds the views and wires the
 * counter watcher. A valid submit packs the star rating, the text, the anonymity flag and the call
 * id into a ResultStatus and passes it to the listener set through setSubmitListener. The views
 * bound in onCreateDialog are released in onDestroyView.
 */
package io.caldador.video.chat.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.caldador.video.chat.R;
import io.caldador.video.chat.proto.message.ResultStatus;
import io.caldador.video.chat.ui.fragment.ThemedDialogFragment;
import io.caldador.video.chat.util.PrefsUtils;

public class RatePrivateCallDialogFragment extends ThemedDialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.content_input)
    EditText contentInput;

    @BindView(R.id.rating)
    RatingBar ratingBar;

    @BindView(R.id.content_counter)
    TextView counterText;

    @BindView(R.id.anonymous_check)
    CheckBox anonymousCheckBox;

    private String callId;

    /**
     * Captured before the watcher is attached, so the counter can go back to its themed colors
     * once the text drops below the warning range again.
     */
    private ColorStateList defaultCounterColors;

    /**
     * When this is null, a valid submit does nothing visible. The replaced button click no longer
     * closes the dialog, so closing it is left to the listener.
     */
    private SubmitListener listener;

    /**
     * Only afterTextChanged does work: it recomputes the remaining count from the whole text after
     * each edit.
     */
    private class CounterTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                // Characters left out of the 500 allowed in a review
                int rest = 500 - editable.toString().length();
                // onDestroyView's unbind sets counterText to null, so this check stops a late edit
                // callback from failing.
                if (counterText != null) {
                    counterText.setText(String.valueOf(rest));
                    if (rest < 0) {
                        counterText.setTextColor(Color.RED);
                    } else if (rest < 50) {
                        counterText.setTextColor(Color.DKGRAY);
                    } else {
                        counterText.setTextColor(defaultCounterColors);
                    }
                }
            }
        }
    }

    /**
     * Checks the same 500-character limit the counter shows. An overlong text only gets an error
     * on the input and nothing is sent. The rating is cast to int, so a 3.5-star rating becomes
     * code 3.
     */
    private void submitReview(AlertDialog dialog, View view) {
        if (contentInput.getText().length() > 500) {
            contentInput.setError(getString(R.string.review_too_long));
        } else {
            final ResultStatus result = new ResultStatus();
            // The ResultStatus fields carry this dialog's data: success holds the anonymity
            // choice, detail the review text, message the call id, and code the rating.
            result.success = anonymousCheckBox.isChecked();
            result.detail = contentInput.getText().toString();
            result.message = callId;
            result.code = (int) ratingBar.getRating();

            if (null != listener) {
                listener.onSubmit(dialog, result);
            }
        }
    }

    /**
     * getButton can return the positive button only after the dialog has been created and shown,
     * which is why this runs from the show listener. The new click listener replaces the one
     * AlertDialog installs to close itself.
     */
    private void bindSubmitClick(final AlertDialog dialog, DialogInterface di) {
        Button submitButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submitButton.setOnClickListener(view -> submitReview(dialog, view));
    }


    /**
     * Stores the id under "call.id", the same key onCreate reads back.
     */
    public static RatePrivateCallDialogFragment newInstance(String callId) {
        RatePrivateCallDialogFragment fragment = new RatePrivateCallDialogFragment();
        Bundle args = new Bundle();
        args.putString("call.id", callId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_App_AlertDialog);

        // The layout is inflated with no parent because the AlertDialog hosts it through setView.
        View content = getActivity().getLayoutInflater()
                .inflate(R.layout.rate_dialog_fragment, null);
        // Binding must come before any bound field is read on the next lines. The returned
        // Unbinder is what onDestroyView releases.
        unbinder = ButterKnife.bind(this, content);
        defaultCounterColors = counterText.getTextColors();

        contentInput.addTextChangedListener(new CounterTextWatcher());
        // Preselects four stars before the user touches the bar.
        ratingBar.setRating(4.0F);

        // The checkbox starts from the stored anonymity preference.
        anonymousCheckBox.setChecked(PrefsUtils.isAnonymous(getContext()));

        builder.setView(content);
        builder.setTitle(R.string.rate_this_call);
        // A null listener here only creates the button; its real handler is attached once the
        // dialog is shown.
        builder.setPositiveButton(R.string.submit, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();

        // The submit click is bound after showing so the dialog stays open on validation errors
        dialog.setOnShowListener(d -> bindSubmitClick(dialog, d));

        return dialog;
    }

    public void setSubmitListener(SubmitListener l) {
        this.listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments from newInstance take priority. The saved-state bundle is read only when there
        // are no arguments, and callId stays null if neither holds the key.
        if (getArguments() != null) {
            callId = getArguments().getString("call.id");
        } else if (savedInstanceState != null) {
            callId = savedInstanceState.getString("call.id");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Receives the dialog along with the result, so the implementer can close it after handling
     * the rating.
     */
    public interface SubmitListener {
        void onSubmit(DialogInterface dialog, ResultStatus result);
    }
}
