/*
 * Overlay controls for a random video-chat call: buttons, a message input, cash and heart
 * counters, and a region label. ButterKnife binds the views in onFinishInflate, and
 * onDetachedFromWindow releases them. Every user action is forwarded to a RancamControlListener,
 * which can veto keyboard and camera toggles by returning false. setCallState switches between the
 * idle and in-call layouts and reads privateCall, so setPrivateCall must come first. A
 * SoftKeyboardHelper started in the constructor reports keyboard visibility, and a 3-second
 * typingTimer drives the typing state sent to the listener.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import h.b_2;
import h.g_2;
import h.h.c.a_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.hearts.HeartLayout;
import io.caldador.video.chat.util.CountryUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.SoftKeyboardHelper;
import io.caldador.video.chat.util.ViewUtils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RancamControlView extends FrameLayout implements SoftKeyboardHelper.OnKeyboardVisibilityListener, TextView.OnEditorActionListener {
    @BindView(R.id.hearts_holder)
    public HeartLayout heartLayout;
    @BindView(R.id.swipe_left)
    ImageView swipeLeftImage;
    @BindView(R.id.send_gift)
    ImageButton giftButton;
    @BindView(R.id.buy_hearts)
    ImageButton storeButton;
    @BindView(R.id.report)
    ImageButton reportButton;
    @BindView(R.id.send_message)
    ImageButton messageButton;
    @BindView(R.id.keyboard)
    ImageButton keyboardButton;
    @BindView(R.id.send_button)
    ImageButton sendButton;
    @BindView(R.id.message_input)
    EditText messageEdit;
    @BindView(R.id.cash)
    TextView cashText;
    @BindView(R.id.hearts)
    TextView heartsText;
    @BindView(R.id.life_cycle_buttons_holder)
    View lifeCycleButtonsHolder;
    @BindView(R.id.in_call_buttons_holder)
    View inCallButtonsHolder;
    @BindView(R.id.message_input_holder)
    View inputHolder;
    @BindView(R.id.toggle_camera)
    ImageButton toggleCameraButton;
    @BindView(R.id.close_or_pause)
    ImageButton closeOrPauseButton;
    @BindView(R.id.country_preference)
    TextView countryText;

    private RancamControlListener listener;
    private SoftKeyboardHelper keyboardWatcher;
    private boolean keyboardVisible = false;
    /**
     * Tracks which camera the toggle icon shows; it flips only after the listener confirms a
     * switch and is reset to true when an in-call state is applied.
     */
    private boolean rearCamera;
    private Unbinder unbinder;
    private boolean privateCall = false;
    /**
     * Dialog index of the region saved when the dialog opened: 0 for "ALL", 1 for a country.
     */
    int defaultRegionIndex;
    /**
     * Index the user tapped in the open region dialog; -1 means no tap yet, which makes OK do
     * nothing.
     */
    int selectedRegionIndex = -1;
    private g_2 typingTimer;
    private Toast toast;

    public RancamControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupKeyboardWatcher();
    }

    private void setupKeyboardWatcher() {
        keyboardWatcher = new SoftKeyboardHelper(getActivity(), this);
        keyboardWatcher.setKeyboardListener(this);
        keyboardWatcher.startListening();
    }

    /**
     * Reports the end of typing only if a timer is still stored and its d() is false, then forgets
     * the timer so the next keystroke reports typing again.
     */
    private void onTypingTimeout(Long ignored) {
        if(typingTimer != null && !typingTimer.d()) {
            listener.setTypingState(false);
        }
        typingTimer = null;
    }

    private void onRegionItemSelected(DialogInterface dialog, int which) {
        selectedRegionIndex = which;
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks down the chain of wrapped contexts until an Activity is found; returns null when
        // the view is not hosted by one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    private void onRegionConfirmed(String defaultRegion, DialogInterface dialog, int which) {
        // OK without a tap, or with the choice that was already saved, changes nothing.
        if(selectedRegionIndex < 0)
            return;
        if(listener != null && defaultRegionIndex != selectedRegionIndex) {
            // Index 0 is the global entry and index 1 is the device country code passed in. For
            // example, with "ALL" saved (index 0), a tap on index 1 sends that code to the
            // listener and relabels the view.
            String finalRegion = selectedRegionIndex == 0?"ALL":defaultRegion;
            listener.setRegion(finalRegion);
            showCountryName(finalRegion);
        }
    }


    private void showToast(int messageId) {
        // Cancelling the previous toast keeps rapid long-presses from queueing several hints.
        if(toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showCountryName(String region) {
        String text;
        if(region.equals("ALL")) {
            text = getContext().getString(R.string.global);
        }
        else {
            // Any value other than "ALL" is taken as a country code and shown by its name in the
            // device language; a null region would throw at equals.
            text = new Locale(Locale.getDefault().getLanguage(), region).getDisplayCountry();
        }
        countryText.setText(text);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // When the keyboard is dismissed, keyboardVisible is forced to true, so onKeyboardClick
        // asks for false. If the listener agrees, the view flips to hidden and restores the button
        // row. Events for a shown keyboard are ignored.
        if(!visible) {
            keyboardVisible = true;
            onKeyboardClick();
        }
    }

    public void showHearts(int id, int count) {
        if(heartLayout != null) {
            for(int i = 0; i < count; ++i) {
                heartLayout.addHeart(id);
            }
        }
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboard(getContext(), messageEdit);
    }

    public void refreshKeyboardWatcher() {
        if(this.keyboardWatcher != null)
            keyboardWatcher.setAdjustForToolbar(true);
    }

    public void setCash(int cash)  {
        if(cashText != null) {
            cashText.setText(NumberFormat.getInstance().format(cash));
            // Setting the cash value also makes the label visible, even where setCallState hid it.
            cashText.setVisibility(VISIBLE);
        }
    }

    public void setHearts(int hearts)  {
        if(heartsText != null)
            heartsText.setText(NumberFormat.getInstance().format(hearts));
    }

    @OnLongClick
    public boolean onBuyHeartsLongClick() {
        showToast(R.string.buy_hearts);
        return true;
    }

    @OnLongClick
    public boolean onChatLongClick() {
        showToast(R.string.chat);
        return true;
    }
    @OnClick
    void onCloseClick(View v) {
        if(listener != null)
            listener.closeCall();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer, the ButterKnife bindings and the keyboard watcher are released when the view
        // leaves the window; unbind relies on the binder created in onFinishInflate.
        if(typingTimer != null) {
            typingTimer.e();
            typingTimer = null;
        }
        unbinder.unbind();
        if(keyboardWatcher != null) {
            keyboardWatcher.stopListening();
            keyboardWatcher = null;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the action in every branch. Only IME_ACTION_SEND with 1 to 200 characters goes
        // on to onSendMessage, after the typing timer is dropped.
        if (TextUtils.isEmpty(v.getText())) {
            return true;
        }
        if (v.getText().length() > 200) {
            Snackbar.make(this.messageEdit, R.string.message_too_long, Snackbar.LENGTH_SHORT).show();
            return true;
        }
        if(actionId == EditorInfo.IME_ACTION_SEND) {
            if(typingTimer != null) {
                typingTimer.e();
                typingTimer = null;
            }
            onSendMessage();
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound only here, so they are null before inflation finishes; the null checks
        // in setCash, setHearts and showHearts rely on that.
        this.unbinder = ButterKnife.bind(this);
        this.messageEdit.setOnEditorActionListener(this);

        setHearts(PrefsUtils.getPoint(getContext()));
        setCash(PrefsUtils.getCash(getContext()));
        showCountryName(PrefsUtils.getMatchRegion(getContext()));
    }

    @OnLongClick
    public boolean onGiftLongClick() {
        showToast(R.string.send_gift);
        return true;
    }

    @OnClick
    public void onHeartsClick() {
        if(listener != null) {
            listener.sendHeart(heartLayout);
        }
    }

    @OnClick
    public void onKeyboardClick() {
        // Asks the listener for the opposite of the current state; a false reply leaves the icon,
        // input and buttons unchanged.
        if(listener != null && listener.requestKeyboardToggle(!keyboardVisible)) {
            keyboardVisible = ! keyboardVisible;
            keyboardButton.setImageResource(keyboardVisible? R.drawable.ic_keyboard_hide_white_24dp: R.drawable.ic_comment_processing_white_24dp);
            if(keyboardVisible) {
                inputHolder.setVisibility(VISIBLE);
                messageEdit.requestFocus();
                // Focus is requested first, and the keyboard is shown after a short delay, once
                // the input holder is visible.
                SoftKeyboardHelper.showKeyboardDelayed(messageEdit, 100);
                lifeCycleButtonsHolder.setVisibility(GONE);
            }
            else {
                lifeCycleButtonsHolder.setVisibility(VISIBLE);
                inputHolder.setVisibility(GONE);
                ViewUtils.hideKeyboard(getContext(), messageEdit);
            }
        }
    }

    @OnClick
    public void onReportClick(View view) {
        if(listener != null)
            listener.reportUser(view);
    }

    @OnLongClick
    public boolean onReportLongClick() {
        showToast(R.string.report);
        return true;
    }

    @OnClick
    public void onSendGiftClick() {
        if(listener != null)
            listener.sendGift();
    }

    @OnClick
    public void onSendMessage() {
        // Repeats the empty and 200-character checks because this also runs as a click handler;
        // the field is cleared before the listener gets the text.
        String text = messageEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.length() > 200) {
            Snackbar.make(this.messageEdit, R.string.message_too_long, Snackbar.LENGTH_SHORT).show();
            return;
        }
        messageEdit.setText("");
        if(listener != null)
            listener.sendMessage(text);
    }

    @OnLongClick
    public boolean onSendMessageLongClick() {
        showToast(R.string.send_message);
        return true;
    }

    @OnClick
    public void onSendPvtMessage() {
        if(listener != null)
            listener.startPrivateChat();
    }

    @OnClick
    void onStoreClick() {
        if(listener != null)
            listener.onStoreClick();
    }

    @OnTextChanged
    public void onTextChanged() {
        // Each non-empty change restarts the timer. The first change also reports typing to the
        // listener; later ones call e() on the pending timer before replacing it. Clearing the
        // field, as onSendMessage does, schedules nothing.
        if(messageEdit != null && !TextUtils.isEmpty(messageEdit.getText())) {
            if(typingTimer == null)
                listener.setTypingState(true);
            else
                typingTimer.e();
            // typing state is cleared after 3 seconds without input
            typingTimer = b_2.L(3000, TimeUnit.MILLISECONDS)
                    .s(a_2.a())
                    .E(this::onTypingTimeout);
        }
    }

    @OnClick
    public void onToggleCameraClick() {
        if(listener != null) {
            // The icon flips only when the listener reports that the camera was switched.
            if(listener.switchCamera()) {
                rearCamera = !rearCamera;
                toggleCameraButton.setImageResource(rearCamera?R.drawable.ic_camera_rear_white_24dp:R.drawable.ic_camera_front_white_24dp);
            }
        }
    }

    public void setCallState(int callState) {
        // Codes 2 and 3 give the idle layout with large 18sp counters and a home icon, and 3 also
        // shows the store button. Codes 4 and 8 give the compact 11sp in-call layout, and 8 also
        // shows the in-call row. Any other code only hides that row.
        switch (callState) {
            case 2:
            case 3:
                // The country label is shown outside private calls; in a private call it is left
                // as it was.
                if(!privateCall)
                    countryText.setVisibility(VISIBLE);
                lifeCycleButtonsHolder.setVisibility(VISIBLE);
                inputHolder.setVisibility(GONE);
                ViewUtils.hideKeyboard(getContext(), messageEdit);
                if(callState == 3) {
                    storeButton.setVisibility(VISIBLE);
                }
                cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                cashText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_white_24dp, 0, 0, 0);
                heartsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                heartsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_white_24dp, 0, 0, 0);
                closeOrPauseButton.setImageResource(R.drawable.ic_home_white_24dp);
                cashText.setVisibility(VISIBLE);
                inCallButtonsHolder.setVisibility(GONE);
                break;
            case 8:
            case 4:
                rearCamera = true;
                storeButton.setVisibility(GONE);
                if(callState == 8) {
                    inCallButtonsHolder.setVisibility(VISIBLE);
                }
                // Private calls show gift and, with more than one camera, camera switching; other
                // calls show report and message instead. The close button becomes call-end or
                // pause to match.
                reportButton.setVisibility(privateCall?GONE:VISIBLE);
                toggleCameraButton.setVisibility((Camera.getNumberOfCameras() > 1 && privateCall)?VISIBLE:GONE);
                giftButton.setVisibility(privateCall?VISIBLE:GONE);
                messageButton.setVisibility(privateCall?GONE:VISIBLE);
                closeOrPauseButton.setImageResource(privateCall?R.drawable.ic_call_end_white_24dp:R.drawable.ic_pause_white_24dp);
                this.cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                this.cashText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_white_9dp, 0, 0, 0);
                heartsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                heartsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_white_9dp, 0, 0, 0);
                // The label is hidden only when its text equals "0".
                cashText.setVisibility(!"0".equals(cashText.getText())?VISIBLE:GONE);

                break;
            default:
                inCallButtonsHolder.setVisibility(GONE);
                break;

        }
    }

    public void setListener(RancamControlListener listener) {
        this.listener = listener;
    }

    public void setPrivateCall(boolean privateCall) {
        this.privateCall = privateCall;
    }

    @OnClick
    public void showRegionDialog() {
        String defaultRegion = CountryUtils.getCountryCode(getContext());
        final CharSequence[] items = {getContext().getString(R.string.global),
                new Locale(Locale.getDefault().getLanguage(), defaultRegion).getDisplayCountry()};
        // Resets the tap marker and checks the saved region's entry, so pressing OK without a tap
        // does nothing.
        selectedRegionIndex = -1;
        defaultRegionIndex = 0;
        String currentRegion = PrefsUtils.getMatchRegion(getContext());
        if(currentRegion.equals("ALL")) {
            defaultRegionIndex = 0;
        }
        else {
            defaultRegionIndex = 1;
        }
        AlertDialog.Builder dialog = DialogUtils.createImageDialog(getContext(), R.drawable.ic_location_on_white_36dp);
        dialog.setSingleChoiceItems(items, defaultRegionIndex, (dialog1, which) -> onRegionItemSelected(dialog1, which));
        dialog.setPositiveButton(android.R.string.ok, (d, w) -> onRegionConfirmed(defaultRegion, d, w));
        dialog.show();
    }

    /**
     * Receives every control action; requestKeyboardToggle and switchCamera return whether this
     * view should update its own state.
     */
    public interface RancamControlListener {
        void startPrivateChat();
        void sendMessage(String text);
        void reportUser(View source);
        void sendGift();
        void setTypingState(boolean typing);
        boolean requestKeyboardToggle(boolean keyboardVisible);
        void closeCall();
        void onStoreClick();
        void setRegion(String finalRegion);
        boolean switchCamera();
        void sendHeart(HeartLayout heartLayout);
    }
}
