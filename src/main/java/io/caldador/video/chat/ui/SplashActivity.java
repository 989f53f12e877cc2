/*
 * Runs the startup sequence that comes before the main screen. The i() callback starts a chain
 * with several steps: the api.h check, a token from FcmTokenOnSubscribe, stub.initialize, and a
 * version comparison. At the end it either sends device and location data through
 * FetchRequest.create, or sends a logged-out user to the permission and captcha steps. The
 * subscription field holds the chain that is currently in flight. The dialog at each failure point
 * re-enters the sequence at its own step.
 */
package io.caldador.video.chat.ui;

import android.accounts.NetworkErrorException;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.b_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import h.g_2;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.InitializeResponse;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.account.model.AuthRequest;
import io.caldador.video.chat.grpc.api.account.model.AuthResponse;
import io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.task.FcmTokenOnSubscribe;
import io.caldador.video.chat.task.api.DeviceApi;
import io.caldador.video.chat.task.api.FetchRequest;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.login.CaptchaActivity;
import io.caldador.video.chat.ui.phone.PhoneAuthenticationActivity;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.MainLauncher;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.ToastUtils;
import io.caldador.video.chat.util.VersionUtils;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.f0;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity implements b.c.a.b.c.a_2.a_3 {

  @BindView(R.id.logo) ImageView logoImage;

  /**
   * Set by SplashActivityInjector.injectMembers. It must be set before loadData reads isLoggedOut
   * or onDataLoaded stores the user.
   */
  SessionManager userStore;

  /**
   * Set when openAppSettings opens system settings. onStart clears it and reruns loadData once.
   */
  private boolean waitingForSettings = false;

  /**
   * startInitialization and loadUserInfo call e() on the previous value before replacing it.
   * onDestroy calls e() on the last value.
   */
  private g_2 subscription;

  private void onQuitClick(DialogInterface dialog, int which) {
    finish();
  }

  /**
   * Failure handler for the token chain. Retry goes through onRetryPlayServices, which restarts
   * the animation and the whole startInitialization step.
   */
  private void showNetworkErrorDialog(Throwable error) {
    setLogoAnimating(false);
    if (!isFinishing()) {
      b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
      String message;
      if (error instanceof NetworkErrorException) {
        message = getString(R.string.common_google_play_services_network_error_text, getString(R.string.app_name));
      } else {
        message = getString(R.string.common_google_play_services_network_error_text, getString(R.string.app_name));
      }
      builder.h(message);
      builder.d(false);
      builder.i(R.string.btn_quit,
          this::onPhonePermissionAllowQuit);
      builder.m(R.string.btn_retry,
          this::onRetryPlayServices);
      builder.t();
    }
  }

  /**
   * Failure handler for stub.initialize. Its retry reruns only loadUserInfo, because this point is
   * reached only after the token step has succeeded.
   */
  @SuppressWarnings("unchecked")
  private void handleInitError(Throwable error) {
    i.a.a_2.b(error, "Failed to initialize");
    setLogoAnimating(false);
    String errorMessage = ErrorMessages.getErrorMessage(this,
        error, this::unknownErrorMessage);
    if (null != errorMessage) {
      b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
      builder.d(false);
      builder.h(errorMessage);
      builder.m(R.string.btn_retry,
          this::onRetryInitClick);
      builder.i(R.string.btn_quit,
          this::onInitQuitClick);
      builder.t();
    }
  }

  private void startInitialization() {
    // checkPlayServices shows its own dialog when it returns false, so nothing more happens here
    // in that case.
    if (checkPlayServices()) {
      if (subscription != null) {
        subscription.e();
      }

      // onInitComplete ignores the token string it receives and goes on to loadUserInfo. Failures
      // go to showNetworkErrorDialog.
      subscription = FcmTokenOnSubscribe.create(this)
          .J(20L, TimeUnit.SECONDS)
          .H(Schedulers.io())
          .s(h.h.c.a_2.a())
          .F(this::onInitComplete,
              this::showNetworkErrorDialog);
    }
  }

  private void reinitialize() {
    startInitialization();
  }

  /**
   * Compares the initialize result against the constant 500120. A requiredVersion of 500121 shows
   * the blocking dialog, whose only button opens the store and finishes. A requiredVersion of
   * 500000 with a latestVersion of 500121 shows the optional dialog, unless isVersionIgnored is
   * true. If both values are at or below 500120, it goes straight to loadData.
   */
  @SuppressWarnings("unchecked")
  private void handleVersionCheck(Object obj) {
    // The emitted object must be an InitializeResponse, otherwise this cast throws
    // ClassCastException.
    final InitializeResponse res = (InitializeResponse) obj;
    App.from(this).setRequestCode(res.latestVersion);

    if (500120 < res.requiredVersion) {
      setLogoAnimating(false);
      if (!isFinishing()) {
        b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
        builder.d(false);
        builder.q(R.string.title_update_required);
        builder.g(R.string.update_required);
        builder.m(R.string.btn_update, this::onUpdateClick);
        builder.t();
      }
    } else if (500120 < res.latestVersion && !PrefsUtils.isVersionIgnored(this)) {
      setLogoAnimating(false);
      b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
      builder.d(false);
      builder.q(R.string.title_new_update_available);
      builder.g(R.string.new_update_available);
      // Not now and Ignore both continue to loadData. Ignore also marks the version, so this
      // branch is skipped while PrefsUtils.isVersionIgnored returns true.
      builder.k(R.string.btn_not_now, this::onLaterClick);
      builder.i(R.string.btn_ignore, this::onIgnoreClick);
      builder.m(R.string.btn_update, this::onUpdateRequiredClick);
      builder.t();
    } else {
      loadData();
    }
  }

  private String unknownErrorMessage(Status status) {
    return getString(R.string.error_unknown);
  }

  private void onRetryInitClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    loadUserInfo();
  }

  private void onInitQuitClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    finish();
  }

  private void launchMainScreen() {
    MainLauncher.openMain(this);
    finish();
  }

  private void launchPhoneAuth() {
    PhoneAuthenticationActivity.start(this);
    finish();
  }

  void goToCaptcha() {
    startActivity(new Intent(this, CaptchaActivity.class));
    finish();
  }

  /**
   * Status fallback for onDataError. PERMISSION_DENIED and NOT_FOUND give null, and a null that
   * reaches showErrorDialog leads to the permission flow plus a device-not-found toast instead of
   * the retry dialog. Every other code gives the unknown-error text.
   */
  @SuppressWarnings("fallthrough")
  private String grpcErrorMessage(Status status) {
    switch (status.getCode()) {
      case PERMISSION_DENIED:
      case NOT_FOUND:
        return null;
      default:
        return getString(R.string.error_unknown);
    }
  }

  private void onRetryClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    loadData();
  }

  private void onErrorQuitClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    finish();
  }

  private void showErrorDialog(String errorMessage) {
    try {
      setLogoAnimating(false);
      if (errorMessage != null && !isFinishing()) {
        b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
        builder.d(false);
        builder.h(errorMessage);
        builder.m(R.string.btn_retry, this::onRetryClick);
        builder.i(R.string.btn_quit, this::onErrorQuitClick);
        builder.t();
      } else {
        PermissionHelper.requestPhonePermission(this);
        ToastUtils.showToastFromResource(this, R.string.error_device_not_found,
            Toast.LENGTH_LONG);
      }
    } catch (Exception e) {
    }
  }

  private void onUpdateClick(DialogInterface dialog, int which) {
    MainLauncher.openStore(this);
    finish();
  }

  private void onLaterClick(DialogInterface dialog, int which) {
    loadData();
  }

  private void onIgnoreClick(DialogInterface dialog, int which) {
    PrefsUtils.markVersionIgnored(this);
    loadData();
  }

  private void onUpdateRequiredClick(DialogInterface dialog, int which) {
    ToastUtils.showToast(this, R.string.thank_you_for_updating);
    MainLauncher.openStore(this);
    finish();
  }

  private void onPlayServicesDismissed(DialogInterface dialog) {
    finish();
  }

  private void onPlayServicesQuit(DialogInterface dialog, int which) {
    finish();
  }


  private void onPhonePermissionAllow(DialogInterface dialog, int which) {
    PermissionHelper.requestPhonePermission(this);
  }

  private void onPhonePermissionAllowQuit(DialogInterface dialog, int which) {
    dialog.dismiss();
    finish();
  }

  /**
   * Returns true only when api.h(this) gives 0. Otherwise it returns false after showing one of
   * two dialogs. If api.l accepts the result, it shows the dialog from api.o with request code
   * 9000, which finishes the activity when dismissed. If not, it shows a dialog whose only button
   * quits.
   */
  private boolean checkPlayServices() {
    com.google.android.gms.common.b_2 api = com.google.android.gms.common.b_2.r();
    int result = api.h(this);
    if (result != 0) {
      if (api.l(result)) {
        Dialog dialog = api.o(this, result,
            9000);
        dialog.show();
        dialog.setOnDismissListener(this::onPlayServicesDismissedFinish);
      } else {
        if (!isFinishing()) {
          b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
          builder.d(false);
          builder.g(R.string.google_play_services_unavailable);

          builder.m(R.string.btn_quit, this::onQuitClick);
          builder.t();
        }
      }
      return false;
    }
    return true;
  }

  private void onRetryPlayServices(DialogInterface dialog, int which) {
    setLogoAnimating(true);
    startInitialization();
  }

  /**
   * Combines the two DeviceApi results for loadData. location is attached only when
   * PrefsUtils.isLocationEnabled is true and location is non-null; otherwise the field keeps its
   * default.
   */
  private AuthRequest createLoginRequest(AuthApi deviceInfo, LocationUpdateRequest location) {
    AuthRequest request = new AuthRequest();
    request.device = deviceInfo;
    if (PrefsUtils.isLocationEnabled(this) && null != location) {
      request.location = location;
    }
    return request;
  }

  private void onInitComplete(String token) {
    loadUserInfo();
  }

  /**
   * Success handler of loadData. It builds the User with point and cash, stores it in userStore,
   * merges response.items into Realm, and then opens the main screen. Unlike the other two chains,
   * loadData's chain is given no scheduler, so the screen change goes through runOnUiThread.
   */
  private void onDataLoaded(AuthResponse response) {
    com.yalantis.ucrop.d.a_2.a(response.user);
    User user = new User(response.user);
    user.setPoint(response.point);
    user.setCash(response.cash);
    userStore.setUser(user);
    // An empty items array skips the transaction entirely.
    if (response.items.length > 0) {
      RealmHelper.runTransaction(realm -> {
        for (AttendResponse item : response.items) {
          // Looks up the stored Item whose "item" field matches this entry. If none exists, a new
          // Item is inserted; otherwise the stored one is updated in place.
          f0 query = realm.V0(Item.class);
          query.i("item", item.item);
          Item attendItem = (Item) query.w();
          if (attendItem == null) {
            realm.B0(new Item(item));
          } else {
            attendItem.setQuantity(item.quantity);
            // A receivedAt of 0 or less keeps the stored date. For example, quantity 3 with
            // receivedAt 0 updates only the quantity.
            if (item.receivedAt > 0) {
              attendItem.setReceivedAt(new Date(item.receivedAt));
            }
          }
        }
      });
    }
    runOnUiThread(this::launchMainScreen);
  }

  /**
   * Opens this app's details page, using a package: URI built from getPackageName(). The flag set
   * here makes onStart retry loadData on return.
   */
  private void openAppSettings(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);
    startActivity(intent);
    waitingForSettings = true;
  }

  /**
   * A RESOURCE_EXHAUSTED status skips the dialog and opens PhoneAuthenticationActivity. Any other
   * error is turned into text by ErrorMessages, with grpcErrorMessage as the fallback.
   */
  private void onDataError(Throwable error) {
    if (error instanceof StatusRuntimeException) {
      StatusRuntimeException sre = (StatusRuntimeException) error;
      if (sre.getStatus().getCode() == Status.Code.RESOURCE_EXHAUSTED) {
        runOnUiThread(this::launchPhoneAuth);
        return;
      }
    }

    String errorMessage = ErrorMessages.getErrorMessage(this, error, this::grpcErrorMessage);
    runOnUiThread(() -> showErrorDialog(errorMessage));
  }

  private void onPlayServicesDismissedFinish(DialogInterface dialog) {
    finish();
  }

  /**
   * Calls stub.initialize with a new AccountRequest through ChannelManager.callWithDeadlineStub.
   * It emits the single result and completes, or passes the exception on.
   * AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time. Success goes to handleVersionCheck and
   * failure goes to handleInitError.
   */
  @SuppressWarnings("unchecked")
  private void loadUserInfo() {
    if (subscription != null) {
      subscription.e();
    }
    setLogoAnimating(true);
    subscription = h.b_2.d(emitter -> {
      try {
        Object obj = ChannelManager.callWithDeadlineStub(stub ->
            stub.initialize(new AccountRequest()));
        emitter.c(obj);
        emitter.b();
      } catch (Exception e) {
        emitter.a(e);
      }
    })
        .H(Schedulers.from(AsyncTask.SERIAL_EXECUTOR))
        .s(h.h.c.a_2.a())
        .F(this::handleVersionCheck,
            this::handleInitError);
  }

  /**
   * Shown after a denial that can still be asked again, or when the rationale callback's cancel
   * runs. Allow goes back to PermissionHelper.requestPhonePermission.
   */
  void showPhonePermissionDenied() {
    if (!isFinishing()) {
      b_2.a_2 builder = DialogUtils.buildImageDialog(this,
          R.drawable.ic_phone_android_white_36dp);
      builder.d(false);
      builder.h(getString(R.string.read_phone_state_denied));
      builder.m(R.string.btn_allow,
          this::onPhonePermissionAllow);
      builder.t();
    }
  }

  /**
   * Used when the result is a denial and c_2.d no longer returns true. Its only button,
   * btn_settings, goes to openAppSettings.
   */
  void showPermissionNeverAsk() {
    if (!isFinishing()) {
      b_2.a_2 builder = DialogUtils.buildImageDialog(this,
          R.drawable.ic_phone_android_white_36dp);
      builder.d(false);
      builder.m(R.string.btn_settings, this::openAppSettings);
      String message = getString(R.string.permission_phone_login)
          + " " + getString(R.string.permission_phone_login_never_show);
      builder.h(message);
      builder.t();
    }
  }

  /**
   * Continue calls request.a(). For PermissionHelper's callback, that calls a_2.o again with code
   * 13 if the activity is still alive.
   */
  void showPermissionRationale(final g.a.b_2 request) {
    if (!isFinishing()) {
      b_2.a_2 builder = DialogUtils.buildImageDialog(this,
          R.drawable.ic_phone_android_white_36dp);
      builder.d(false);
      builder.g(R.string.permission_phone_login);

      builder.m(R.string.btn_continue, (dialog, which) -> request.a());
      builder.t();
    }
  }

  /**
   * Implements the a_3 interface and starts the token step through reinitialize.
   */
  @Override
  public void i() {
    reinitialize();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_activity);
    // Injection must come before loadData reads userStore. Binding must come before logoImage is
    // used below.
    App.from(this).getAppComponent().injectSplash(this);
    ButterKnife.bind(this);
    String message = "vectorDisabled=" + VersionUtils.isVectorDisabled();
    logoImage.setImageResource(VersionUtils.isVectorDisabled() ? R.drawable.logo_white : R.drawable.center_scaled_logo);
    setLogoAnimating(true);
    b.c.a.b.c.a_2.b(this, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (subscription != null) {
      subscription.e();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionHelper.onPermissionResult(this, requestCode, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Clearing the flag first keeps later onStart calls from repeating loadData.
    if (waitingForSettings) {
      waitingForSettings = false;
      loadData();
    }
  }

  /**
   * The other a_3 method, which runs requestCode through the same gms checks as checkPlayServices.
   * An accepted code shows a dialog that cannot be cancelled and finishes when dismissed. Any
   * other code shows a quit-only dialog.
   */
  @Override
  public void w(int requestCode, Intent data) {
    if (com.google.android.gms.common.b_2.r().l(requestCode)) {
      Dialog dialog = com.google.android.gms.common.b_2.r().o(this,
          requestCode, 0);
      dialog.setCancelable(false);
      dialog.show();
      dialog.setOnDismissListener(this::onPlayServicesDismissed);
    } else {
      setLogoAnimating(false);
      if (!isFinishing()) {
        b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
        builder.d(false);
        builder.g(R.string.google_play_services_unavailable);
        builder.m(R.string.btn_quit, this::onPlayServicesQuit);
        builder.t();
      }
    }
  }

  /**
   * Acts only when the drawable is Animatable. A null logoImage, before binding or after unbind,
   * is ignored.
   */
  private void setLogoAnimating(boolean animating) {
    try {
      if (logoImage != null) {
        if (logoImage.getDrawable() instanceof Animatable) {
          if (animating) {
            ((Animatable) logoImage.getDrawable()).start();
          } else {
            ((Animatable) logoImage.getDrawable()).stop();
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Last startup step. If logoImage is null, for example after unbind, it does nothing. A
   * logged-out userStore goes to the permission flow instead. Otherwise the device and location
   * results are combined by createLoginRequest, passed to FetchRequest.create, and end in
   * onDataLoaded or onDataError.
   */
  private void loadData() {
    if (logoImage == null) {
      return;
    }
    if (userStore.isLoggedOut()) {
      PermissionHelper.requestPhonePermission(this);
      return;
    }
    setLogoAnimating(true);

    subscription = h.b_2.P(
        DeviceApi.getDeviceInfo(this),
        DeviceApi.getLocationInfo(this),
        this::createLoginRequest)
        .k(FetchRequest::create)
        .F(
            this::onDataLoaded,
            this::onDataError
        );
  }

}
