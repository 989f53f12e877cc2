/*
 * Entry login screen whose single device-login button asks PhonePermissionHelper for the
 * phone-state permission; the snackbar retry goes through the same call, and permission results
 * are handed to the same helper. The package-visible openCaptcha, showPhoneStateDenied and
 * showPermissionRationale cover the outcomes: opening the captcha screen, a denial snackbar with a
 * retry action, and an explanation dialog.
 */
package io.caldador.video.chat.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.util.DialogUtils;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.logo) ImageView logo;
    /**
     * Filled by injectLogin in onCreate, after the views are bound.
     */
    SessionManager component;
    private boolean permissionGranted;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        App.from(this).getAppComponent().injectLogin(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick(R.id.login_with_device_btn)
    void onLoginWithDevice() {
        PhonePermissionHelper.requestPhoneStatePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then the helper receives this activity, the request code and the grant
        // results for every request.
        PhonePermissionHelper.onPhoneStatePermissionResult(this, requestCode, grantResults);
    }

    void openCaptcha() {
        startActivity(new Intent(
                this,
                CaptchaActivity.class
        ));
    }

    void showPhoneStateDenied() {
        // Anchored to the logo view, from which Snackbar finds a parent layout to show in.
        Snackbar deniedMessageBar = Snackbar.make(logo, R.string.read_phone_state_denied, Snackbar.LENGTH_LONG);
        deniedMessageBar.setActionTextColor(getResources().getColor(R.color.snackbar_action));
        // The Allow action requests the permission again through the same helper call as the
        // button.
        deniedMessageBar.setAction(R.string.btn_allow, this::onRetryPermission);
        deniedMessageBar.show();
    }

    private void onRetryPermission(View view) {
        PhonePermissionHelper.requestPhoneStatePermission(this);
    }

    void showPermissionRationale() {
        AlertDialog.Builder builder = DialogUtils.createIconBuilder(
                this,
                R.drawable.ic_phone_android_white_36dp
        );
        // Two strings joined with a space form one message; only an icon and this message are set,
        // with no buttons.
        builder.setMessage(getString(R.string.permission_phone_login)
                + " "
                + getString(R.string.permission_phone_login_never_show));
        builder.show();
    }

}
