/*
 * Login screen that fetches a captcha for this device's id, shows its image and sends the
 * six-character answer to log in. onCreate reads the device id and calls loadCaptcha; showCaptcha
 * stores the response in captchaData, which createLoginRequest later reads for the captcha id and
 * token, so a submit depends on a captcha having loaded. A successful login either opens profile
 * setup when no user came back, or saves the session and items and opens the main screen. Failures
 * are turned from the gRPC status into an error on the input or a blocking account dialog.
 */
package io.caldador.video.chat.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import h.g_2;

import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.AppConstants;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.account.messages.CaptchaResponse;
import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;
import io.caldador.video.chat.task.api.DeviceApi;
import io.caldador.video.chat.task.api.GetItemOnSubscribe;
import io.caldador.video.chat.task.api.SearchRequest;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.widget.InvertedStateButton;
import io.caldador.video.chat.ui.widget.StateButton;
import io.caldador.video.chat.util.DeviceUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.IntegerParser;
import io.caldador.video.chat.util.MainLauncher;
import io.caldador.video.chat.util.NumberParser;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.ViewUtils;

import java.util.concurrent.TimeUnit;

public class CaptchaActivity extends BaseActivity {

    @BindView(R.id.captcha_image) ImageView captchaImage;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.captcha_input) EditText captchaInput;
    @BindView(R.id.continue_button) StateButton continueButton;
    @BindView(R.id.refresh_button) InvertedStateButton refreshButton;
    @BindView(R.id.timer_text) TextView timerText;
    /**
     * Filled by injectCaptcha in onCreate and used to save the session after a login.
     */
    SessionManager component;

    private String deviceId;
    /**
     * Latest captcha; null until the first showCaptcha, and each refresh replaces it with the new
     * id and token.
     */
    private CaptchaResponse captchaData;
    private g_2 captchaRequest, loginSubscription, timerSubscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.from(this).getAppComponent().injectCaptcha(this);

        setContentView(R.layout.captcha_activity);
        ButterKnife.bind(this);

        // An empty id makes loadCaptcha stop before any request and show the device-id dialog
        // instead.
        deviceId = DeviceUtils.getDeviceId2(this);

        loadCaptcha(false);
    }

    @Override
    protected void onDestroy() {
        if (captchaRequest != null) {
            captchaRequest.e();
        }
        if (loginSubscription != null) {
            loginSubscription.e();
        }
        if (timerSubscription != null) {
            timerSubscription.e();
        }
        super.onDestroy();
    }

    @OnClick(R.id.refresh_button)
    void onRefreshCaptcha() {
        // The progress bar is visible while a load is running, so refresh taps during a load are
        // ignored.
        if (progress.getVisibility() != View.VISIBLE) {
            loadCaptcha(true);
        }
    }

    @OnClick(R.id.continue_button)
    void onValidateCaptcha() {
        // Reuses the editor-action handler with IME_ACTION_NEXT so the button and the keyboard
        // share one length check; the keyboard is hidden only when the answer was actually
        // submitted.
        if (onCaptchaDone(EditorInfo.IME_ACTION_NEXT)) {
            ViewUtils.hideKeyboard(this, captchaInput);
        }
    }

    @OnEditorAction(R.id.captcha_input)
    boolean onCaptchaDone(final int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            final String answer = captchaInput.getText().toString();
            // Exactly six characters are needed; an answer of 5 or 7 sets the error and returns
            // false, so the keyboard action is not consumed.
            if (answer.length() == 6) {
                submitCaptcha(answer);
                return true;
            } else {
                captchaInput.setError(getString(R.string.invalid_captcha_input));
            }
        }

        return false;
    }

    @OnTextChanged(R.id.captcha_input)
    void onCaptchaInputChanged() {
        // Clears the error once the text reaches six characters; the error is set again only by
        // the next submit attempt.
        if (captchaInput.getText().length() == 6) {
            captchaInput.setError(null);
        }
    }

    void submitCaptcha(final String answer) {
        // Input stays locked and the button shows loading until showError resets them or the
        // screen navigates away.
        captchaInput.setEnabled(false);
        continueButton.showLoading();

        // e() is called on the previous login handle before it is replaced, so only one login
        // chain is held.
        if (loginSubscription != null) {
            loginSubscription.e();
        }
        // getDeviceInfo supplies the AuthApi that createLoginRequest turns into the login request;
        // the two lambdas route the result to onLoginSuccess or onLoginError.
        loginSubscription = DeviceApi.getDeviceInfo(this)
                .k((authApi) -> createLoginRequest(answer, authApi))
                .F(
                        (loginResponse) -> onLoginSuccess(loginResponse),
                        (error) -> onLoginError(error)
                );
    }

    // The answer is sent joined to the captcha id with ':'
    private h.b_2<LoginResponse> createLoginRequest(String answer, AuthApi authApi) {
        // With captcha id 42 and answer ab12cd the credential is "42:ab12cd", sent together with
        // the captcha's token.
        return GetItemOnSubscribe.create(
                authApi,
                captchaData.captchaId + ":" + answer,
                captchaData.token
        );
    }

    private void onLoginSuccess(final LoginResponse loginResponse) {
        if (loginResponse.user == null) {
            //No profile, we need to navigate to profile setup screen
            final Intent setupIntent = new Intent(this, SetupProfileActivity.class);
            // The auth token and the type "Device" go to SetupProfileActivity, and this activity
            // finishes so back does not return to the captcha.
            setupIntent.putExtra("auth", loginResponse.authToken);
            setupIntent.putExtra("type", "Device");
            startActivity(setupIntent);
            finish();
            return;
        }

        com.yalantis.ucrop.d.a_2.a(loginResponse.user);
        // Point and cash come from the response itself and are set on the user before the session
        // is saved.
        final User user = new User(loginResponse.user);
        user.setPoint(loginResponse.point);
        user.setCash(loginResponse.cash);

        //Determine if we should clear realm
        if (PrefsUtils.getUserId(this) > 0
                && PrefsUtils.getUserId(this) != user.getId()) {
            // Stored data is cleared only when a previous user id above 0 exists and differs from
            // the one logging in; a first login or the same user keeps it.
            RealmHelper.clear();
        }

        //Save session
        component.saveSession(loginResponse.authToken, user, loginResponse.sessionInfo);

        //Save items
        if (loginResponse.items.length > 0) {
            // Runs in one transaction, skipped when the array is empty; each AttendResponse is
            // wrapped in an Item and passed to realm.B0.
            RealmHelper.executeTransaction((realm) -> {
                for (final AttendResponse response : loginResponse.items) {
                    realm.B0(new Item(response));
                }
            });
        }
        // Navigation changes views and starts activities, so it is posted with runOnUiThread.
        runOnUiThread(() -> navigateToMain());
    }

    private void navigateToMain() {
        continueButton.hideLoading();

        Intent mainIntent = new Intent(this, AppConstants.MAIN_ACTIVITY_CLASS);
        // CLEAR_TASK together with NEW_TASK leaves the main activity alone in a fresh task, so
        // back does not lead to the login screens.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    private void onLoginError(final Throwable error) {
        // getErrorMessage returns null for blocked accounts, and showError then skips resetting
        // the input because the account dialog takes over.
        final String errorMsg = ErrorMessages.getMessage(
                this,
                error,
                this::getErrorMessage,
                null
        );

        runOnUiThread(() -> showError(errorMsg));
    }

    private String getErrorMessage(final Status status) {
        switch (status.getCode()) {
            case FAILED_PRECONDITION:
                // The status description is parsed as an integer for the message and 5 is used
                // when it is not one; a description of "3" puts 3 in the text.
                return getString(
                        R.string.wrong_captcha_bad_request,
                        NumberParser.parseIntOrDefault(status.getDescription(), 5));
            case OUT_OF_RANGE:
                return getString(R.string.wrong_captcha_too_many_request);
            case NOT_FOUND:
                return getString(R.string.wrong_captcha_not_found);
            case ALREADY_EXISTS:
            case PERMISSION_DENIED:
                // Suspended or deleted account
                runOnUiThread(() -> showAccountBlocked(status));
                // Returns null so the caller shows no inline error; the dialog posted just above
                // handles it.
                return null;
        }

        // Every other code gets the generic unknown-error text.
        return getString(R.string.error_unknown);
    }

    private void showAccountBlocked(final Status status) {
        // continueButton is checked for null before reset; the input stays disabled, since the
        // dialog's only button quits.
        if (continueButton != null) {
            continueButton.reset();
        }

        //Parse the time given in the status description
        String untilText = DateUtils.getRelativeTimeSpanString(
                IntegerParser.parseLong(
                        status.getDescription()
                ).longValue(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_ALL
        ).toString();

        // untilText treats the description as a time in milliseconds and formats it relative to
        // now with abbreviated units at second resolution; no dialog is shown once the activity is
        // finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = DialogUtils.createBuilder(this);
            builder.setCancelable(false);
            // PERMISSION_DENIED gives the suspended title and message; ALREADY_EXISTS, the only
            // other code that reaches this method, gives the deleted ones.
            builder.setTitle(
                    status.getCode() == Status.Code.PERMISSION_DENIED
                            ? getString(R.string.suspended_account)
                            : getString(R.string.deleted_account)
            );
            builder.setMessage(
                    status.getCode() == Status.Code.PERMISSION_DENIED
                            ? getString(R.string.account_suspended, untilText)
                            : getString(R.string.account_deleted, untilText)
            );
            // The dialog cannot be cancelled and has a single quit button, so leaving it always
            // finishes the activity.
            builder.setPositiveButton(R.string.btn_quit, this::onQuitClicked);
            builder.show();
        }
    }

    private void showError(final String errorMsg) {
        // Null means a dialog already handles the error, so the input stays locked.
        if (errorMsg != null) {
            captchaInput.setError(errorMsg);
            captchaInput.setEnabled(true);
            continueButton.reset();
        }
    }

    private void onQuitClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Called with refresh false from onCreate and with the flag of the attempt from the refresh
     * button and the retry dialog; the flag only changes which controls are toggled around the
     * load.
     */
    private void loadCaptcha(final boolean refresh) {
        captchaInput.setEnabled(false);
        // e() is called on any previous captcha handle before a new one is created.
        if (captchaRequest != null) {
            captchaRequest.e();
        }

        if (TextUtils.isEmpty(deviceId)) {
            //We don't have a device id, ask the user
            showDeviceIdError();
            return;
        }

        if (refresh) {
            // A refresh also disables the continue button and shows loading on the refresh button;
            // showCaptcha undoes both on success.
            captchaInput.setEnabled(false);
            continueButton.setEnabled(false);

            refreshButton.showLoading();
        }
        progress.setVisibility(View.VISIBLE);

        // The request is built from the device id, and its outcome goes to showCaptcha or
        // showCaptchaError, with the refresh flag carried into both.
        captchaRequest = SearchRequest.create(deviceId)
                .s(h.h.c.a_2.a())
                .F(
                        (response) -> showCaptcha(refresh, response),
                        (error) -> showCaptchaError(refresh, error)
                );
    }

    private void showDeviceIdError() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = DialogUtils.createBuilder(this);
            builder.setMessage(R.string.read_device_id_failed);
            // Allow relaunches through MainLauncher; deny closes this screen.
            builder.setPositiveButton(R.string.btn_allow, this::onAllowPermission);
            builder.setNegativeButton(R.string.btn_deny, this::onDenyPermission);
            builder.show();
        }
    }

    private void onAllowPermission(DialogInterface dialog, int which) {
        MainLauncher.launch(this);
    }

    private void onDenyPermission(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void showCaptcha(boolean refresh, CaptchaResponse captchaResponse) {
        try {
            this.captchaData = captchaResponse;

            // An image array of length 0 or 1 is not loaded, so any earlier image stays on screen.
            if (captchaResponse.image.length > 1) {
                com.bumptech.glide.Glide.with(this)
                        .load(captchaResponse.image)
                        .into(captchaImage);
            }

            continueButton.setVisibility(View.VISIBLE);
            // These matter only after a refresh, because the first load never disabled
            // continueButton or started loading on the refresh button.
            if (refresh) {
                refreshButton.hideLoading();
                captchaInput.setEnabled(true);
                continueButton.setEnabled(true);
            }

            refreshButton.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            // Enabled in both cases because loadCaptcha always disables the input first.
            captchaInput.setEnabled(true);
            ViewUtils.showKeyboard(this, captchaInput);

            // Start the timer
            startTimer(captchaResponse.expiresIn);
        } catch (Exception ex) {
            // An exception while updating views is printed and swallowed, so the screen keeps
            // whatever state it had reached.
            ex.printStackTrace();
        }
    }

    private void startTimer(final int secondsLeft) {
        // A new captcha clears the old answer and its error; the empty text does not trigger a new
        // error, since only six characters clear it and nothing here sets it.
        captchaInput.setText(null);
        captchaInput.setError(null);

        // Only one timer handle is kept; e() is called on the old one before it is replaced.
        if (timerSubscription != null) {
            timerSubscription.e();
        }

        // Captcha timer
        timerSubscription = h.b_2.L(3, TimeUnit.SECONDS)
                .s(h.h.c.a_2.a())
                .E(this::onTimerTick);
    }

    private void onTimerTick(final Long tick) {
        // Each call puts the refresh button back in its idle look.
        refreshButton.showIdle();
    }

    private void showCaptchaError(final boolean refresh, final Throwable error) {
        try {
            // The dialog is skipped while finishing, but the progress bar is hidden either way.
            if (!isFinishing()) {
                AlertDialog.Builder builder = DialogUtils.createBuilder(this);
                // getCaptchaErrorMessage returns the same captcha error text for every status; the
                // literal string is passed as the last argument.
                builder.setMessage(ErrorMessages.getMessage(
                        this,
                        error,
                        this::getCaptchaErrorMessage,
                        "Failed to get captcha image"
                ));
                builder.setCancelable(false);
                builder.setNegativeButton(android.R.string.cancel, this::onCancelClicked);
                // Retry reloads with the flag of the failed attempt, so a failed refresh is
                // retried as a refresh.
                builder.setPositiveButton(R.string.btn_retry, (dialog, which) -> retryLoad(refresh, dialog, which));
                builder.show();
            }
            progress.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getCaptchaErrorMessage(final Status status) {
        return getString(R.string.error_captcha_code);
    }

    private void retryLoad(final boolean refresh, final DialogInterface dialog, final int which) {
        loadCaptcha(refresh);
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancelling the error dialog closes the screen, since there is no captcha to answer.
        finish();
    }
}
