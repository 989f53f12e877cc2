/*
 * Settings screen that builds one fixed array of rows, indexed by the SettingsAdapter ROW_
 * constants, and hands it to an adapter that calls back into onItemClicked and onSwitchToggled.
 * The notification, sound, vibration and enter-to-send switches are written straight to
 * preferences. The call and chat switches start a VoteRequest and show the row as loading until a
 * success or failure callback resets its checked state. Sign-out and account deletion confirm in a
 * dialog, show a progress fragment during the server call and restart from the splash screen on
 * success.
 */
package io.caldador.video.chat.ui.main.more.settings;

import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_ASK_A_QUESTION;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_BLOCKED_USERS;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_CASH_HISTORY;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_DELETE_ACCOUNT;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_ENTER_TO_SEND;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_EXCHANGE_HISTORY;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_ACCOUNT;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_APP;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_CALL;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_CHATS;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_NOTIFICATIONS;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_PRIVACY;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_SUPPORT;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEADER_TRANSACTIONS;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_HEARTS_HISTORY;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_NOTIFICATION;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_RECEIVE_CALLS;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_RESTRICT_CHAT;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_SIGN_OUT;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_SOUND;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_VERSION;
import static io.caldador.video.chat.ui.main.more.settings.SettingsAdapter.ROW_VIBRATION;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.snackbar.Snackbar;

import h.b_2;
import h.f_2;
import h.g_2;
import h.h.c.a_2;

import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.task.api.VoteRequest;
import io.caldador.video.chat.ui.SplashActivity;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.dialog.ProgressDialogFragment;
import io.caldador.video.chat.ui.main.more.blocked.BlockedUsersActivity;
import io.caldador.video.chat.ui.main.more.history.HistoryActivity;
import io.caldador.video.chat.ui.main.more.settings.SettingItemView.SettingItem;
import io.caldador.video.chat.ui.main.more.settings.SettingSwitchItemView.SettingSwitchItem;
import io.caldador.video.chat.ui.main.more.settings.SettingTextItemView.SettingArrowItem;
import io.caldador.video.chat.ui.main.more.settings.SettingTextItemView.SettingTextItem;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.MainLauncher;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.ToastUtils;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity implements SettingsAdapter.SettingsListener {

    /**
     * Starts the screen from any context and logs a content-view analytics event of type Settings
     * on every start.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentType("Settings"));
    }

    /**
     * Filled by the injectSettings call in onCreate, not by a constructor; every account check and
     * VoteRequest reads it.
     */
    SessionManager accountService;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;

    private SettingsAdapter adapter;
    /**
     * Holds only the most recent toggle subscription, since each toggle overwrites it.
     */
    private g_2 subscription;
    private final List<g_2> toggleSubscriptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        ButterKnife.bind(this);
        // Injection must stay before buildSettingItems below, which reads accountService to fill
        // the call and chat switches.
        App.from(this).getAppComponent().injectSettings(this);
        setSupportActionBar(toolbar);
        setTitle(R.string.title_settings);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this));
        // The activity is passed as the SettingsListener, so taps and toggles come back to
        // onItemClicked and onSwitchToggled.
        adapter = new SettingsAdapter(this, buildSettingItems());
        list.setAdapter(adapter);
    }

    private SettingItem[] buildSettingItems() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The array length is ROW_ASK_A_QUESTION + 1, so that constant must be the largest row
        // index. A larger index would throw ArrayIndexOutOfBoundsException, and any index left
        // unassigned stays null.
        SettingItem[] items = new SettingItem[ROW_ASK_A_QUESTION + 1];

        // Section headers are plain SettingItem instances that carry only a title.
        items[ROW_HEADER_APP] = new SettingItem(R.string.app_name);
        // A request code of 500121 adds the new-update icon to the version row. A code of 500120
        // or less passes 0, which SettingTextItemView treats as no icon.
        items[ROW_VERSION] = new SettingTextItem(R.string.settings_version, "5.0.0",
                App.from(this).getRequestCode() > 500120 ? R.drawable.ic_new_brown_24dp : 0);

        items[ROW_HEADER_NOTIFICATIONS] = new SettingItem(R.string.settings_header_notifications);
        // Each preference defaults to true when its key has never been written.
        items[ROW_NOTIFICATION] = new SettingSwitchItem(R.string.settings_notification,
                prefs.getBoolean("notification", true));
        items[ROW_VIBRATION] = new SettingSwitchItem(R.string.settings_vibration,
                prefs.getBoolean("vibration", true));
        items[ROW_SOUND] = new SettingSwitchItem(R.string.settings_sound,
                prefs.getBoolean("sound", true));

        items[ROW_HEADER_CALL] = new SettingItem(R.string.settings_call);
        // Call and chat switches are disabled when logged out, and then show as off.
        items[ROW_RECEIVE_CALLS] = new SettingSwitchItem(R.string.settings_receive_calls, !accountService.isLoggedOut()
                , !accountService.isLoggedOut() && !UserStatus.isAway(accountService.getUser().getStatus()));

        items[ROW_HEADER_CHATS] = new SettingItem(R.string.settings_header_chats);
        // getUser() is reached only when logged in, since && stops at the logged-out test. This
        // switch is checked when the status is busy, whereas the call switch above is checked when
        // the status is not away.
        items[ROW_RESTRICT_CHAT] = new SettingSwitchItem(R.string.settings_restrict_chat, !accountService.isLoggedOut()
                , !accountService.isLoggedOut() && UserStatus.isBusy(accountService.getUser().getStatus()));
        items[ROW_ENTER_TO_SEND] = new SettingSwitchItem(R.string.settings_enter_to_send,
                prefs.getBoolean("enter.to.send", true));

        items[ROW_HEADER_PRIVACY] = new SettingItem(R.string.privacy_header);
        // Navigation rows are SettingArrowItem, which the text row view draws with a right arrow
        // and no description.
        items[ROW_BLOCKED_USERS] = new SettingArrowItem(R.string.blocked_users);

        items[ROW_HEADER_TRANSACTIONS] = new SettingItem(R.string.transactions);
        items[ROW_HEARTS_HISTORY] = new SettingArrowItem(R.string.hearts_history);
        items[ROW_CASH_HISTORY] = new SettingArrowItem(R.string.cash_history);
        items[ROW_EXCHANGE_HISTORY] = new SettingArrowItem(R.string.exchange_history);

        items[ROW_HEADER_ACCOUNT] = new SettingItem(R.string.settings_header_account);
        // Action rows pass an empty description, so only the title shows; there is no icon because
        // iconRes stays 0.
        items[ROW_SIGN_OUT] = new SettingTextItem(R.string.settings_sign_out, "");
        items[ROW_DELETE_ACCOUNT] = new SettingTextItem(R.string.settings_delete_account, "");

        items[ROW_HEADER_SUPPORT] = new SettingItem(R.string.settings_header_support);
        items[ROW_ASK_A_QUESTION] = new SettingTextItem(R.string.settings_ask_a_question, "");
        return items;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every subscription started by toggleSwitch is kept and released here.
        for (g_2 s : toggleSubscriptions) {
            s.e();
        }
        toggleSubscriptions.clear();
        if (subscription != null) {
            subscription.e();
            subscription = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSwitchToggled(SettingSwitchItem item, int row) {
        // The notification switch gates sound and vibration: their rows' enabled flags follow its
        // checked state, and both rows are redrawn before the preference is saved. Turning it off
        // disables both rows but leaves their own stored values unchanged.
        if (row == ROW_NOTIFICATION) {
            adapter.getItem(ROW_SOUND).enabled = item.checked;
            adapter.getItem(ROW_VIBRATION).enabled = item.checked;
            adapter.notifyItemChanged(ROW_SOUND);
            adapter.notifyItemChanged(ROW_VIBRATION);
            PrefsUtils.setNotificationEnabled(this, item.checked);

        } else if (row == ROW_SOUND) {
            PrefsUtils.setSoundEnabled(this, item.checked);

        } else if (row == ROW_VIBRATION) {
            PrefsUtils.setVibrationEnabled(this, item.checked);

        } else if (row == ROW_ENTER_TO_SEND) {
            PrefsUtils.setEnterToSend(this, item.checked);
        } else if (row == ROW_RESTRICT_CHAT
                || row == ROW_RECEIVE_CALLS) {
            // Call and chat rows are not stored in preferences; toggleSwitch sends them through
            // VoteRequest and updates the row when a callback arrives.
            toggleSwitch(item, row);
        }
    }

    @Override
    public void onItemClicked(SettingItem item, int row) {
        // Rows are matched by index, not by item type. A tapped switch row that matches none of
        // the listed indices goes to onSwitchToggled with its item unchanged.
        if (row == ROW_VERSION) {
            checkForUpdate();

        } else if (row == ROW_HEARTS_HISTORY) {
            HistoryActivity.startHeartsHistory(this);

        } else if (row == ROW_CASH_HISTORY) {
            HistoryActivity.startCashHistory(this);

        } else if (row == ROW_EXCHANGE_HISTORY) {
            HistoryActivity.startExchangeHistory(this);

        } else if (row == ROW_SIGN_OUT) {
            confirmSignOut();

        } else if (row == ROW_DELETE_ACCOUNT) {
            confirmDeleteAccount();

        } else if (row == ROW_BLOCKED_USERS) {
            openBlockedUsers();

        } else if (row == ROW_ASK_A_QUESTION) {
            MainLauncher.openSupport(this);
        } else if (item instanceof SettingSwitchItem) {
            onSwitchToggled((SettingSwitchItem) item, row);
        }
    }

    private void openBlockedUsers() {
        startActivity(new Intent(this, BlockedUsersActivity.class));
    }

    private void confirmSignOut() {
        // Does nothing when the session is logged out, so no dialog appears.
        if (accountService.isLoggedOut()) {
            return;
        }

        // Skips the dialog while the activity is already finishing.
        if (!isFinishing()) {
            final androidx.appcompat.app.b_2.a_2 builder = DialogUtils
                    .createAlertDialogBuilder(this);
            builder.q(R.string.settings_sign_out);
            builder.g(R.string.message_sign_out);
            // The lambda passes the dialog and button index to onSignOutConfirmed, which ignores
            // both; the cancel entry gets a null listener.
            builder.m(R.string.settings_sign_out, (dialog, which) ->
                    onSignOutConfirmed(dialog, which));
            builder.i(android.R.string.cancel, null);
            builder.t();
        }
    }

    private void confirmDeleteAccount() {
        // Same logged-out guard as for sign-out.
        if (accountService.isLoggedOut()) {
            return;
        }

        final androidx.appcompat.app.b_2.a_2 builder = DialogUtils
                .createAlertDialogBuilder(this);
        builder.q(R.string.settings_delete_account);
        builder.g(R.string.message_delete_account);
        builder.m(R.string.btn_delete, (dialog, which) ->
                onDeleteConfirmed(dialog, which));
        builder.i(android.R.string.cancel, null);
        builder.t();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        ProgressDialogFragment fragment = ProgressDialogFragment
                .newInstance(getString(R.string.deleting_account));
        // The progress fragment is shown before the work starts and is passed to both callbacks,
        // which dismiss it on either outcome.
        fragment.showFragment(getSupportFragmentManager());

        // performDeleteAccount is handed to b_2.d together with Schedulers.io(). F gets two
        // callbacks: one passes its value to onAccountDeleted, the other passes a Throwable to
        // onAccountActionFailed with the delete failure string.
        b_2.d(this::performDeleteAccount)
                .H(Schedulers.io())
                .s(a_2.a())
                .F(
                        result -> onAccountDeleted(fragment, result),

                        error -> onAccountActionFailed(fragment, error, R.string.failed_to_delete_account)
                );
    }

    /**
     * Order matters: clear, then the server call, then local logout and data clearing. An
     * exception skips the remaining steps and goes to emitter.a, so a failed server call leaves
     * the local session in place.
     */
    private void performDeleteAccount(f_2 emitter) {
        try {
            accountService.clear();

            // call delete account API
            AccountResponse response = ChannelManager.callWithStub(
                    stub -> stub.deleteAccount(new AccountRequest()));

            // clear session locally
            accountService.logout();
            RealmHelper.clearAllData();

            Answers.getInstance().logCustom(new CustomEvent("Delete Account"));
            emitter.c(true);
            emitter.b();
        } catch (Exception e) {
            emitter.a(e);
        }
    }

    private void onAccountDeleted(ProgressDialogFragment fragment, Object result) {
        // The toast stays visible after the finish() call below ends this screen.
        ToastUtils.showToast(this, R.string.message_account_deleted);
        DialogUtils.dismissDialogFragment(fragment);

        // restart from the splash screen
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK combined with NEW_TASK empties the current task, so Back from the splash
        // screen cannot return to screens of the removed account.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void onSignOutConfirmed(DialogInterface dialog, int which) {
        ProgressDialogFragment fragment = ProgressDialogFragment
                .newInstance(getString(R.string.signing_out));
        fragment.showFragment(getSupportFragmentManager());

        // Mirrors the delete flow: one callback restarts at the splash screen, and the other
        // passes the Throwable to onAccountActionFailed with the sign-out failure string.
        b_2.d(this::performSignOut)
                .H(Schedulers.io())
                .s(a_2.a())
                .F(
                        result -> restartAfterSignOut(fragment, result),

                        error -> onAccountActionFailed(fragment, error, R.string.failed_to_sign_out)
                );
    }

    /**
     * A failed sign-out or deletion takes the progress dialog down and says why; the session stays.
     */
    private void onAccountActionFailed(ProgressDialogFragment fragment, Throwable error, int messageRes) {
        DialogUtils.dismissDialogFragment(fragment);
        // The fallback lambda ignores its argument and returns the string for messageRes.
        String message = ErrorMessages.getErrorMessage(this, error, e -> getString(messageRes));
        // Without list there is no view to anchor the Snackbar, so the message is dropped.
        if (list != null) {
            Snackbar.make(list, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void restartAfterSignOut(ProgressDialogFragment fragment, Object result) {
        // dismiss progress dialog
        DialogUtils.dismissDialogFragment(fragment);

        // restart from the splash screen
        Intent intent = new Intent(this, SplashActivity.class);
        // Same task reset as after deletion, so Back cannot reach screens of the signed-out
        // session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Runs the same order as performDeleteAccount, with signOut in place of deleteAccount. An
     * exception at any step goes to emitter.a and leaves the later local logout and data clearing
     * undone.
     */
    private void performSignOut(f_2 emitter) {
        try {
            accountService.clear();

            // call sign out API
            AccountResponse response = ChannelManager.callWithStub(
                    stub -> stub.signOut(new AccountRequest()));

            // clear session locally
            accountService.logout();
            RealmHelper.clearAllData();
            Answers.getInstance().logCustom(new CustomEvent("Logout"));
            emitter.c(true);
            emitter.b();
        } catch (Exception e) {
            emitter.a(e);
        }
    }

    private void checkForUpdate() {
        // Uses the same threshold as the version icon: a code of 500121 or more offers the store,
        // while 500120 or less reports that the app is up to date.
        if (App.from(this).getRequestCode() > 500120) {
            // The update dialog is not shown while the activity is finishing.
            if (!isFinishing()) {
                final androidx.appcompat.app.b_2.a_2 builder = DialogUtils
                        .createAlertDialogBuilder(this);
                builder.q(R.string.title_new_update_available);
                builder.g(R.string.new_update_available);
                builder.m(R.string.btn_update, (dialog, which) ->
                        onUpdateConfirmed(dialog, which));
                builder.i(android.R.string.cancel, null);
                builder.t();
            }
        } else {
            // inform user the app is already the
            // latest version
            Snackbar
                    .make(list, R.string.version_latest, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        // The dialog and button index are ignored; confirming only calls MainLauncher.openStore.
        MainLauncher.openStore(this);
    }

    private void toggleSwitch(SettingSwitchItem item, final int row) {
        // Marking the item as loading and redrawing the row swaps its switch for the progress bar
        // and disables the row until a callback clears the flag.
        item.setLoading(true);
        if (adapter != null) {
            adapter.notifyItemChanged(row);
        }
        // The call row sends 4 and the chat row -512, each with the inverse of item.checked as it
        // stands when toggleSwitch runs. One callback to F receives an Integer status, the other a
        // Throwable.
        subscription = VoteRequest.create(accountService, row == ROW_RECEIVE_CALLS
                ? 4 : -512, !item.checked)
                .s(a_2.a())
                .F(
                        status -> onRestrictionUpdated(item, row, status),

                        error -> onUpdateFailed(item, row, error)
                );
        // Added to the list because the subscription field is overwritten on the next toggle.
        toggleSubscriptions.add(subscription);
    }

    private void onUpdateFailed(SettingSwitchItem item, final int row, Throwable error) {
        // On failure, the checked state is re-derived from the user status already held by
        // accountService, so the switch shows that state rather than the attempted one. The call
        // row shows on unless the status is away, and the chat row shows on only when it is busy.
        item.checked = row == ROW_RECEIVE_CALLS
                ? !UserStatus.isAway(accountService.getUser().getStatus())
                : UserStatus.isBusy(accountService.getUser().getStatus());
        // Clearing the loading flag and redrawing brings back the switch with the row's enabled
        // state restored from item.enabled.
        item.setLoading(false);
        if (adapter != null) {
            adapter.notifyItemChanged(row);
        }

        String message = ErrorMessages.getErrorMessage(
                this,
                error,
                e -> getFailureMessage(row, e));

        if (list != null) {
            Snackbar.make(list, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The status argument is ignored and the message depends only on the row: the call row gives
     * failed_to_update_call_preference, and the chat row gives failed_to_restrict_chat.
     */
    private String getFailureMessage(final int row, Status e) {
        return getString(row == ROW_RECEIVE_CALLS
                ? R.string.failed_to_update_call_preference
                : R.string.failed_to_restrict_chat);
    }

    private void onRestrictionUpdated(SettingSwitchItem item, final int row, Integer status) {
        // The returned status decides the switch: calls are on when it is not away, and chat
        // restriction is on when it is busy. This matches how buildSettingItems derives both from
        // the stored user.
        item.checked = row == ROW_RECEIVE_CALLS
                ? !UserStatus.isAway(status)
                : UserStatus.isBusy(status);
        item.setLoading(false);

        // Only a busy status on the chat row triggers the confirmation Snackbar; the call row and
        // an unrestricted result show nothing.
        if (row == ROW_RESTRICT_CHAT && UserStatus.isBusy(status)) {
            // inform user about it
            Snackbar
                    .make(list, R.string.restrict_chat_enabled, Snackbar.LENGTH_SHORT)
                    .show();
        }
        // Redrawing last shows the new checked state and swaps the progress bar back for the
        // switch.
        if (adapter != null) {
            adapter.notifyItemChanged(row);
        }
    }
}
