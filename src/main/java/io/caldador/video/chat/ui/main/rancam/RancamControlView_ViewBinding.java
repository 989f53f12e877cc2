/*
 * Wires a RancamControlView to its inflated layout. The constructor looks up seventeen views by ID
 * and stores them in the target's fields, then attaches click, long-click and text-change
 * listeners that call back into the target. Each view that receives a listener is also kept in
 * this object's own fields, because unbind must reach those views after the target's fields are
 * cleared. Construction runs once per target after inflation, and unbind undoes it and may run
 * only once.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.hearts.HeartLayout;

public class RancamControlView_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it as its already-cleared marker.
     */
    private RancamControlView target;
    /**
     * These fields hold the views that received listeners, so unbind can detach them. Most are the
     * same views also stored on the target, looked up a second time under the listener's
     * description.
     */
    private View keyboardView;
    private View sendButtonView;
    private View sendMessageView;
    private View sendHeartView;
    private View sendGiftView;
    private View toggleCameraView;
    private View closeOrPauseView;
    private View buyHeartsView;
    private View reportView;
    private View countryPreferenceView;
    private View messageInputView;
    /**
     * Kept so unbind can remove exactly this watcher instance; removeTextChangedListener matches
     * by instance, so a different watcher object would leave this one attached.
     */
    private TextWatcher messageTextWatcher;

    public RancamControlView_ViewBinding(RancamControlView target, View view) {
        this.target = target;
        // Each findRequiredViewAsType call fails at once, naming the quoted field, if the ID is
        // missing from the layout or the view is not of the given class. A layout change therefore
        // shows up here rather than as a later null.
        target.keyboardButton = Utils.findRequiredViewAsType(view, R.id.keyboard, "field 'keyboardButton'", ImageButton.class);
        target.inputHolder = Utils.findRequiredView(view, R.id.message_input_holder, "field 'inputHolder'");
        target.messageEdit = Utils.findRequiredViewAsType(view, R.id.message_input, "field 'messageEdit'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(view, R.id.send_button, "field 'sendButton'", ImageButton.class);
        target.giftButton = Utils.findRequiredViewAsType(view, R.id.send_gift, "field 'giftButton'", ImageButton.class);
        target.toggleCameraButton = Utils.findRequiredViewAsType(view, R.id.toggle_camera, "field 'toggleCameraButton'", ImageButton.class);
        target.swipeLeftImage = Utils.findRequiredViewAsType(view, R.id.swipe_left, "field 'swipeLeftImage'", ImageView.class);
        target.lifeCycleButtonsHolder = Utils.findRequiredView(view, R.id.life_cycle_buttons_holder, "field 'lifeCycleButtonsHolder'");
        target.inCallButtonsHolder = Utils.findRequiredView(view, R.id.in_call_buttons_holder, "field 'inCallButtonsHolder'");
        target.closeOrPauseButton = Utils.findRequiredViewAsType(view, R.id.close_or_pause, "field 'closeOrPauseButton'", ImageButton.class);
        target.reportButton = Utils.findRequiredViewAsType(view, R.id.report, "field 'reportButton'", ImageButton.class);
        target.storeButton = Utils.findRequiredViewAsType(view, R.id.buy_hearts, "field 'storeButton'", ImageButton.class);
        target.messageButton = Utils.findRequiredViewAsType(view, R.id.send_message, "field 'messageButton'", ImageButton.class);
        target.heartLayout = Utils.findRequiredViewAsType(view, R.id.hearts_holder, "field 'heartLayout'", HeartLayout.class);
        target.countryText = Utils.findRequiredViewAsType(view, R.id.country_preference, "field 'countryText'", TextView.class);
        target.heartsText = Utils.findRequiredViewAsType(view, R.id.hearts, "field 'heartsText'", TextView.class);
        target.cashText = Utils.findRequiredViewAsType(view, R.id.cash, "field 'cashText'", TextView.class);
        // Listener views are fetched again rather than reusing the fields above, so R.id.keyboard
        // is looked up once for keyboardButton and once here for onKeyboardClick.
        View child = Utils.findRequiredView(view, R.id.keyboard, "method 'onKeyboardClick'");
        this.keyboardView = child;
        // DebouncingOnClickListener filters repeated clicks that arrive in quick succession, so a
        // double tap calls the target method once.
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The listener captures the constructor's target parameter, not this.target. It
                // keeps calling into the view even after unbind nulls this.target, unless the
                // listener itself is removed.
                target.onKeyboardClick();
            }
        });
        child = Utils.findRequiredView(view, R.id.send_button, "method 'onSendMessage' and method 'onChatLongClick'");
        this.sendButtonView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSendMessage();
            }
        });
        // The long-click result goes straight back to Android: true consumes the press, while
        // false lets the release also count as a click and run onSendMessage.
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onChatLongClick();
            }
        });
        child = Utils.findRequiredView(view, R.id.send_message, "method 'onSendPvtMessage' and method 'onSendMessageLongClick'");
        this.sendMessageView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSendPvtMessage();
            }
        });
        // Same pattern: the value onSendMessageLongClick returns decides whether onSendPvtMessage
        // also runs after a long press.
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onSendMessageLongClick();
            }
        });
        // send_heart has no matching field on the target; this listener is its only binding.
        child = Utils.findRequiredView(view, R.id.send_heart, "method 'onHeartsClick'");
        this.sendHeartView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHeartsClick();
            }
        });
        child = Utils.findRequiredView(view, R.id.send_gift, "method 'onSendGiftClick' and method 'onGiftLongClick'");
        this.sendGiftView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSendGiftClick();
            }
        });
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onGiftLongClick();
            }
        });
        child = Utils.findRequiredView(view, R.id.toggle_camera, "method 'onToggleCameraClick'");
        this.toggleCameraView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToggleCameraClick();
            }
        });
        child = Utils.findRequiredView(view, R.id.close_or_pause, "method 'onCloseClick'");
        this.closeOrPauseView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // onCloseClick and onReportClick are the only handlers passed the clicked view;
                // every other click handler here takes no argument.
                target.onCloseClick(clicked);
            }
        });
        child = Utils.findRequiredView(view, R.id.buy_hearts, "method 'onStoreClick' and method 'onBuyHeartsLongClick'");
        this.buyHeartsView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStoreClick();
            }
        });
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onBuyHeartsLongClick();
            }
        });
        child = Utils.findRequiredView(view, R.id.report, "method 'onReportClick' and method 'onReportLongClick'");
        this.reportView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onReportClick(clicked);
            }
        });
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onReportLongClick();
            }
        });
        // Tapping the country text, which is also stored as countryText, calls showRegionDialog.
        child = Utils.findRequiredView(view, R.id.country_preference, "method 'showRegionDialog'");
        this.countryPreferenceView = child;
        child.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showRegionDialog();
            }
        });
        child = Utils.findRequiredView(view, R.id.message_input, "method 'onTextChanged'");
        this.messageInputView = child;
        // Only onTextChanged is forwarded, and without arguments, so the target must read
        // messageEdit itself to get the new text. The call happens on every edit, including text
        // set from code.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onTextChanged();
            }
        };
        ((TextView) child).addTextChangedListener(watcher);
        // The cast is needed because findRequiredView returns a plain View; if message_input were
        // not a TextView, the cast would throw ClassCastException.
        this.messageTextWatcher = watcher;
    }

    @Override
    public void unbind() {
        // Copying the field into a local and nulling it before anything else makes a second unbind
        // throw instead of clearing twice.
        RancamControlView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After these assignments the target no longer holds the layout's views. Any later use
            // of these fields by the target throws NullPointerException.
            target.keyboardButton = null;
            target.inputHolder = null;
            target.messageEdit = null;
            target.sendButton = null;
            target.giftButton = null;
            target.toggleCameraButton = null;
            target.swipeLeftImage = null;
            target.lifeCycleButtonsHolder = null;
            target.inCallButtonsHolder = null;
            target.closeOrPauseButton = null;
            target.reportButton = null;
            target.storeButton = null;
            target.messageButton = null;
            target.heartLayout = null;
            target.countryText = null;
            target.heartsText = null;
            target.cashText = null;
            // Each anonymous listener holds the target, so listeners are detached before the view
            // references are dropped. The five views with a long-click handler need both listeners
            // cleared, because clearing only one would still leave the target reachable from that
            // view.
            this.keyboardView.setOnClickListener(null);
            this.keyboardView = null;
            this.sendButtonView.setOnClickListener(null);
            this.sendButtonView.setOnLongClickListener(null);
            this.sendButtonView = null;
            this.sendMessageView.setOnClickListener(null);
            this.sendMessageView.setOnLongClickListener(null);
            this.sendMessageView = null;
            this.sendHeartView.setOnClickListener(null);
            this.sendHeartView = null;
            this.sendGiftView.setOnClickListener(null);
            this.sendGiftView.setOnLongClickListener(null);
            this.sendGiftView = null;
            this.toggleCameraView.setOnClickListener(null);
            this.toggleCameraView = null;
            this.closeOrPauseView.setOnClickListener(null);
            this.closeOrPauseView = null;
            this.buyHeartsView.setOnClickListener(null);
            this.buyHeartsView.setOnLongClickListener(null);
            this.buyHeartsView = null;
            this.reportView.setOnClickListener(null);
            this.reportView.setOnLongClickListener(null);
            this.reportView = null;
            this.countryPreferenceView.setOnClickListener(null);
            this.countryPreferenceView = null;
            ((TextView) this.messageInputView).removeTextChangedListener(this.messageTextWatcher);
            // The watcher is removed using the same instance it was added with, and only then are
            // both references dropped.
            this.messageTextWatcher = null;
            this.messageInputView = null;
        }
    }
}
