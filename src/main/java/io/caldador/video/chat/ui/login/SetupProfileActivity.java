/*
 * Collects a new account's profile (display name, birth date, gender, intro choice, optional
 * cropped photo) and uploads it with the auth token from the launching intent. onDone validates
 * the form and shows a progress dialog. It then either hands off to the location permission step
 * or calls saveProfile at once. The location chain checks settings, takes a location, stores it
 * and calls saveProfile whether it succeeds or fails. saveProfile combines device info, location
 * info and a thumbnail into one upload; success stores the session and navigates, failure shows an
 * error. imageFile and croppedFile carry the photo state across camera, gallery and crop results
 * and state saving.
 */
package io.caldador.video.chat.ui.login;

import a.f.k.t;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import h.g_2;

import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest;
import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;
import io.caldador.video.chat.task.ThumbnailOnSubscribe;
import io.caldador.video.chat.task.api.DeviceApi;
import io.caldador.video.chat.task.api.UploadProfileOnSubscribe;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.adapter.StringAdapter;
import io.caldador.video.chat.ui.dialog.DatePickerFragment;
import io.caldador.video.chat.ui.dialog.ProgressDialogFragment;
import io.caldador.video.chat.ui.phone.PhoneAuthenticationActivity;
import io.caldador.video.chat.ui.widget.PrimaryLogoDrawable;
import io.caldador.video.chat.ui.widget.dialog.ReportDialog;
import io.caldador.video.chat.util.CountryUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DisplayNamePatterns;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.LocalDateUtils;
import io.caldador.video.chat.util.MainLauncher;
import io.caldador.video.chat.util.PhotoUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.SnackbarUtils;
import io.caldador.video.chat.util.ToastUtils;
import io.caldador.video.chat.util.ViewUtils;

import lib.geo.location.CacheStore;

import java.io.File;
import java.util.Random;

import org.threeten.bp.LocalDate;
import org.threeten.bp.f_2;
import org.threeten.bp.k;

import rx.schedulers.Schedulers;

public class SetupProfileActivity extends BaseActivity
    implements RadioGroup.OnCheckedChangeListener, ReportDialog.OnOptionSelectedListener, DatePickerFragment.OnDateSetListener {

  @BindView(R.id.toolbar) Toolbar toolbar;
  /**
   * Each check sets an error on its field and returns, in this order: empty name, length outside
   * 2..16 (a 1- or 17-character name fails), blank pattern, special-character pattern, missing
   * birth date, no gender chosen.
   */
  @OnClick void onDone() {
    String displayName = displayNameInput.getText().toString();

    if (TextUtils.isEmpty(displayName)) {
      displayNameInput.setError(getString(R.string.error_display_name_empty));
      return;
    }

    if (displayName.length() < 2 || displayName.length() > 16) {
      displayNameInput.setError(
          getString(R.string.error_display_name_length, 2, 16));
      return;
    }

    if (DisplayNamePatterns.blankPattern.matcher(displayName)
        .find()) {
      displayNameInput.setError(getString(R.string.error_display_name_blank));
      return;
    }

    if (DisplayNamePatterns.specialPattern.matcher(displayName)
        .find()) {
      displayNameInput.setError(getString(R.string.error_display_name_special_characters));
      return;
    }

    displayNameInput.setError(null);

    // The date lives in the view's tag, which onDateSet sets only for an age of 17 or more, so a
    // too-young date is rejected here too.
    if (birthDateText.getTag() == null) {
      birthDateText.setError(getString(R.string.error_birth_date_empty));
      return;
    }

    // Both radio buttons get the error text and focus moves to the first child; onCheckedChanged
    // clears both errors.
    if (!genderChecked) {
      RadioButton maleButton = (RadioButton) genderRadio.getChildAt(0);
      maleButton.setError(getString(R.string.error_gender_not_selected));
      genderRadio.getChildAt(0)
          .requestFocus();

      RadioButton femaleButton = (RadioButton) genderRadio.getChildAt(1);
      femaleButton.setError(getString(R.string.error_gender_not_selected));
      return;
    }

    // The dialog is shown before the location branch so it covers the whole chain; only
    // navigateAfterSetup, showSetupError and hideSetupProgress dismiss it.
    progressDialog = ProgressDialogFragment.newInstance(getString(R.string.setting_up_profile));
    progressDialog.setCancelable(false);
    progressDialog.showFragment(getSupportFragmentManager());

    // With no saved location and no earlier rejection, SetupProfilePermissions takes over and this
    // method returns without saving; otherwise the profile is saved straight away.
    if (PrefsUtils.getSavedLocation(this) == null && !locationRejected) {
      SetupProfilePermissions.requestLocationPermissions(this);
      return;
    }

    saveProfile();
  }

  @BindView(R.id.profile_image) ImageView profileImage;
  @BindView(R.id.gender_icon) ImageView genderIcon;
  @BindView(R.id.display_name_icon) ImageView displayNameIcon;
  @BindView(R.id.birthdate_icon) ImageView birthDateIcon;
  @BindView(R.id.agreement) TextView agreementText;
  @BindView(R.id.birth_date_text) TextView birthDateText;
  @BindView(R.id.display_name_input) EditText displayNameInput;
  @BindView(R.id.intro_spinner) Spinner introSpinner;
  @BindView(R.id.gender_radio) RadioGroup genderRadio;

  CacheStore locationClient;
  ProgressDialogFragment progressDialog;
  SessionManager userRepository;

  /**
   * imageFile is the camera output from createImageFile until loadProfileImage replaces it with
   * the crop result. croppedFile equals imageFile only after a crop is accepted, which is how
   * onSaveInstanceState and onActivityResult tell a pending photo from an accepted one.
   */
  File imageFile;
  private File croppedFile;
  /**
   * Both come from the launching intent; authToken goes into the upload and authType into the
   * success bundle.
   */
  private String authToken, authType;

  private int accentColor;
  private g_2 locationSubscription, saveSubscription;

  /**
   * genderChecked turns true on the first radio change and is never reset. displayNameValid tracks
   * only the 2..16 length rule for the icon. locationRejected makes later onDone calls skip the
   * location step.
   */
  private boolean genderChecked = false, displayNameValid = false, locationRejected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onActivityResult reads imageFile for request code 815, so the saved path is restored before
    // that callback can run after recreation.
    if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
      imageFile = new File(savedInstanceState.getString("imageFile"));
    }
    setContentView(R.layout.setup_profile_activity);
    App.from(this)
        .getAppComponent()
        .injectSetupProfile(this);
    ButterKnife.bind(this);

    final Intent intent = getIntent();
    authToken = intent.getStringExtra("auth");
    authType = intent.getStringExtra("type");

    // Both extras are required; if either is missing, the activity finishes and shows a toast
    // before any view setup.
    if (authToken == null || authType == null) {
      finish();
      ToastUtils.showToastText(this, "Invalid Request");
      return;
    }

    profileImage.setImageDrawable(new PrimaryLogoDrawable(this));
    setSupportActionBar(toolbar);
    setTitle(R.string.title_setup_profile);
    genderRadio.setOnCheckedChangeListener(this);

    // Read once and reused for icon highlighting and as the first crop color.
    accentColor = androidx.core.content.c.f_2.a(getResources(), R.color.primaryAccent, getTheme());

    // Every "appName" in the agreement text is replaced before HTML parsing; an exception from
    // setting the movement method is ignored, so the text still shows.
    agreementText.setText(
        Html.fromHtml(getString(R.string.signin_agreement).replaceAll("appName", "chatapp")));
    try {
      agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    } catch (Exception e) {
    }

    displayNameInput.addTextChangedListener(new DisplayNameWatcher());
    displayNameInput.setOnEditorActionListener(this::onDisplayNameEditorAction);

    // The intro options come from a string array; saveProfile later sends only the selected
    // position, not the text.
    StringAdapter introAdapter =
        new StringAdapter(this, getResources().getStringArray(R.array.status_message_options));
    introSpinner.setAdapter(introAdapter);
    // Starts on a random intro: nextInt(count) gives 0..count-1, for example 0..4 for five
    // options.
    introSpinner.setSelection(new Random().nextInt(introSpinner.getAdapter()
        .getCount()));
  }

  /**
   * The dialog offers camera and gallery in that order; the choice comes back through
   * onOptionSelected.
   */
  @OnClick void onProfileClick() {
    ReportDialog photoDialog =
        new ReportDialog(this, R.string.set_profile_picture, R.array.photo_options,
            R.drawable.attach_camera, R.drawable.attach_gallery);
    photoDialog.setOnOptionSelectedListener(this);
    photoDialog.showOptions();
  }

  // Only a photo still waiting at the camera comes back; a crop would come back without its
  // preview, which shows the logo again.
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (imageFile != null && !imageFile.equals(croppedFile)) {
      outState.putString("imageFile", imageFile.getAbsolutePath());
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Both the location chain and the save chain are released here.
    if (locationSubscription != null) {
      locationSubscription.e();
    }
    if (saveSubscription != null) {
      saveSubscription.e();
    }
  }

  /**
   * Only the length rule is tracked here. The icon changes only when displayNameValid flips:
   * typing a second character highlights it, and deleting back to one clears its filter and passes
   * 0.4f to t.n0.
   */
  private class DisplayNameWatcher implements TextWatcher {

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override public void afterTextChanged(Editable editable) {
      int length = editable.length();
      if (length >= 2 && length <= 16) {
        if (!displayNameValid) {
          displayNameValid = true;
          highlightIcon(displayNameIcon);
        }
      } else if (displayNameValid) {
        displayNameValid = false;
        displayNameIcon.clearColorFilter();
        t.n0(displayNameIcon, 0.4f);
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The keyboard is hidden before the picker opens; the picked date comes back through onDateSet.
   * onDisplayNameEditorAction also calls this.
   */
  @OnClick public void onBirthDateClick() {
    ViewUtils.hideKeyboard(this, displayNameInput);
    DatePickerFragment datePicker = new DatePickerFragment();
    datePicker.setListener(this);
    datePicker.M2(getSupportFragmentManager(), "datePicker");
  }

  /**
   * Runs on every selection change. The female warning shows only if female is the first choice,
   * because genderChecked is set after the check; choosing male, then female, shows no warning.
   */
  @Override public void onCheckedChanged(RadioGroup radioGroup, int i) {
    if (t.p(genderIcon) < 1f) {
      t.n0(genderIcon, 1f);
      genderIcon.setColorFilter(accentColor);
    }

    if (!genderChecked && radioGroup.getCheckedRadioButtonId() == R.id.radio_female) {
      final b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
      builder.g(R.string.gender_warning_female);
      builder.m(android.R.string.ok, null);
      builder.t();
    }

    genderChecked = true;

    RadioButton maleButton = (RadioButton) genderRadio.getChildAt(0);
    maleButton.setError(null);
    RadioButton femaleButton = (RadioButton) genderRadio.getChildAt(1);
    femaleButton.setError(null);
  }

  /**
   * Age is getYears() of k.b(date, f_2.P()). Under 17 the tag is cleared so onDone rejects the
   * date; for example, 16 years and 11 months counts as 16. A null or rejected date falls through
   * to dimIcon, and an accepted one highlights the icon and returns.
   */
  @Override public void onDateSet(LocalDate date) {
    if (date != null) {
      int age = k.b(date, f_2.P())
          .getYears();
      if (age < 17) {
        birthDateText.setTag(null);
        birthDateText.setText(getString(R.string.btn_not_set));
        SnackbarUtils.showSnackbarWithDuration(profileImage, R.string.minimum_age_required,
            Snackbar.LENGTH_LONG);
      } else {
        birthDateText.setTag(date);
        birthDateText.setError(null);
        birthDateText.setText(getString(R.string.birthdate_age, LocalDateUtils.formatDate(date),
            LocalDateUtils.ageOf(date)));

        highlightIcon(birthDateIcon);
        return;
      }
    }

    dimIcon(birthDateIcon);
  }

  /**
   * Position 0 is the camera and 1 the gallery, matching the option order in onProfileClick; any
   * other position does nothing.
   */
  @Override public void onOptionSelected(int pos) {
    if (pos == 0) {
      SetupProfilePermissions.requestCameraPermissions(this);
    } else if (pos == 1) {
      SetupProfilePermissions.requestStoragePermissions(this);
    }
  }

  /**
   * Steps run in this order: the settings result goes to handleLocationSettingsResult, a location
   * is requested, it is passed to userRepository.setLocation, then to locationClient.e. The final
   * value goes to onLocationSaved and any error to onLocationError, and both call saveProfile.
   */
  void requestLocationSettings() {
    final LocationRequest locationRequest = CacheStore.f();
    locationSubscription =
        locationClient.a(new LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build())
            .H(Schedulers.io())
            .s(Schedulers.io())
            .f(this::handleLocationSettingsResult)
            .k(locationSettings -> requestLocationUpdates(locationRequest, locationSettings))
            .H(Schedulers.io())
            .s(Schedulers.io())
            .f(userRepository::setLocation)
            .H(Schedulers.io())
            .s(Schedulers.io())
            .k(locationClient::e)
            .H(Schedulers.io())
            .s(h.h.c.a_2.a())
            .F(this::onLocationSaved, this::onLocationError);
  }

  /**
   * The settings result is ignored; the same request built in requestLocationSettings is passed
   * on.
   */
  private h.b_2<Location> requestLocationUpdates(LocationRequest locationRequest, LocationSettingsResult locationSettings) {
    return locationClient.d(locationRequest);
  }

  /**
   * The String produced by locationClient.e is passed to setToken before the profile is saved.
   */
  private void onLocationSaved(String filePath) {
    userRepository.setToken(filePath);
    saveProfile();
    if (locationSubscription != null) {
      locationSubscription.e();
    }
  }

  /**
   * A location failure does not stop setup: the profile is saved without it.
   */
  private void onLocationError(Throwable error) {
    saveProfile();
    i.a.a_2.b(error, "Failed to update location");
  }

  /**
   * Only RESOLUTION_REQUIRED opens the system resolution, under request code 205. A cancelled
   * result for that code leads to showLocationRejectedDialog in onActivityResult; any other status
   * returns without action.
   */
  private void handleLocationSettingsResult(LocationSettingsResult locationSettingsResult) {
    final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();

    if (status.getStatusCode() != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
      return;
    }

    try {
      final int OPEN_LOCATION_SETTINGS_CODE = 205;
      status.startResolutionForResult(this, OPEN_LOCATION_SETTINGS_CODE);
    } catch (IntentSender.SendIntentException e) {
      i.a.a_2.a("Error opening settings activity.", e);
    }
  }

  /**
   * Null views are ignored. A highlighted icon pairs 1f with accentColor, and dimIcon below pairs
   * 0.4f with no color filter.
   */
  private void highlightIcon(ImageView imageView) {
    if (imageView != null) {
      t.n0(imageView, 1f);
      imageView.setColorFilter(accentColor);
    }
  }

  private void dimIcon(ImageView imageView) {
    if (imageView != null) {
      t.n0(imageView, 0.4f);
      imageView.clearColorFilter();
    }
  }

  /**
   * Routes results by code. 205 cancelled means location settings were refused. 815 crops the file
   * at imageFile into a temp file. 1583 crops the picked gallery Uri the same way.
   * UCrop.REQUEST_CROP loads the crop result. Both crops use accentColor and primaryAccentDark.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    if (requestCode == 205 && resultCode == RESULT_CANCELED) {
      showLocationRejectedDialog();
    } else if (requestCode == 815 && resultCode == RESULT_OK) {
      final Uri cameraImageUri = Uri.fromFile(imageFile);
      final Uri cropImageUri = Uri.fromFile(PhotoUtils.getOutputTmpFile(this));
      final int color =
          androidx.core.content.c.f_2.a(getResources(), R.color.primaryAccentDark, getTheme());
      PhotoUtils.cropImageWithColors(this, cameraImageUri, cropImageUri, accentColor, color);
    } else if (requestCode == 1583 && resultCode == RESULT_OK) {
      final int color =
          androidx.core.content.c.f_2.a(getResources(), R.color.primaryAccentDark, getTheme());

      if (data != null && data.getData() != null) {
        final Uri galleryImageUri = data.getData();
        final Uri cropImageUri = Uri.fromFile(PhotoUtils.getOutputTmpFile(this));
        PhotoUtils.cropImageWithColors(this, galleryImageUri, cropImageUri, accentColor, color);
      } else {
        ToastUtils.showToastText(this, "Failed to pick an image");
      }
    } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
      // loadProfileImage makes this path both imageFile and croppedFile.
      final Uri resultUri = UCrop.c(data);

      if (resultUri != null) {
        loadProfileImage(resultUri);
        final String imagePath = resultUri.getPath();
      }
    } else {
      // Reached by any other code and result pair, such as a cancelled camera or crop, or a 205
      // that was not cancelled; only a crop error result is reported.
      if (resultCode == UCrop.RESULT_ERROR) {
        final Throwable cropError = UCrop.a(data);
        i.a.a_2.b(cropError, "Failed to crop");
      }

      // Any unmatched result drops a pending uncropped photo file, so a later save does not send
      // it; an accepted crop is kept.
      if (imageFile != null && imageFile.exists() && !imageFile.equals(croppedFile)) {
        imageFile.delete();
        imageFile = null;
      }
    }
  }

  /**
   * Stops an active location chain and sets locationRejected, so a later onDone saves without
   * asking for location. Unless the activity is finishing, a dialog offers to retry location
   * settings or to save without location.
   */
  protected void showLocationRejectedDialog() {
    if (locationSubscription != null && !locationSubscription.d()) {
      locationSubscription.e();
    }

    locationRejected = true;

    if (!isFinishing()) {
      final b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
      builder.q(R.string.location_request_rejected);
      builder.g(R.string.enable_location_to_view_other_users_distance);
      builder.d(false);
      builder.m(R.string.btn_set_enable_location, this::onEnableLocationClick);
      builder.i(R.string.btn_not_this_time, this::onLaterLocationClick);
      builder.t();
    }
  }

  private void onLaterLocationClick(DialogInterface dialogInterface, int i) {
    saveProfile();
  }

  private void onEnableLocationClick(DialogInterface dialogInterface, int i) {
    requestLocationSettings();
  }

  /**
   * Setting croppedFile to the same File marks this photo as accepted, so onSaveInstanceState no
   * longer saves it and onActivityResult no longer deletes it.
   */
  private void loadProfileImage(Uri fileUri) {
    imageFile = new File(fileUri.getPath());
    croppedFile = imageFile;

    b.a.a.a_2<Uri> requestBuilder = b.a.a.g_2.x(this)
        .w(fileUri)
        .T();
    requestBuilder.J(b.a.a.n.a_2.PREFER_ARGB_8888);
    requestBuilder.E(b.a.a.n.i.b_2.NONE);
    requestBuilder.P(true);
    requestBuilder.p(profileImage);
  }

  /**
   * The form is read when this runs, which may be after the location chain or a dialog button, not
   * when Done was tapped. Gender is MALE unless female is checked. The intro is sent as the
   * spinner position, for example "3". imageFile is null when no photo was chosen.
   */
  private void saveProfile() {
    String countryCode;
    GenderFilter gender;

    gender = genderRadio.getCheckedRadioButtonId() == R.id.radio_female ? GenderFilter.FEMALE
        : GenderFilter.MALE;
    String displayName = displayNameInput.getText()
        .toString();
    LocalDate birthDate = (LocalDate) birthDateText.getTag();
    String intro = introSpinner.getSelectedItemPosition() + "";
    countryCode = CountryUtils.getCountryCode(this);

    h.b_2<AuthApi> deviceInfoSingle = DeviceApi.getDeviceInfo(this);
    h.b_2<LocationUpdateRequest> locationInfoSingle = DeviceApi.getLocationInfo(this);
    h.b_2<File> thumbnailSingle =
        ThumbnailOnSubscribe.create(imageFile, PhotoUtils.getThumbFile(this))
            .H(Schedulers.io());

    if (locationSubscription != null) {
      locationSubscription.e();
      locationSubscription = null;
    }

    final h.b_2<AuthApi> finalDeviceInfoRequest = deviceInfoSingle;
    final h.b_2<LocationUpdateRequest> finalLocationInfoRequest = locationInfoSingle;
    final h.b_2<File> finalThumbnailRequest = thumbnailSingle;

    final GenderFilter finalGender = gender;
    final String finalCountryCode = countryCode;
    final String finalDisplayName = displayName;
    final String finalIntro = intro;
    final LocalDate finalBirthDate = birthDate;

    // The lambda gets one value from each of the three sources and builds the upload; its result
    // reaches onProfileSetupSuccess, and any error reaches onProfileSetupError.
    saveSubscription = h.b_2.r(h.b_2.O(
            finalDeviceInfoRequest,
            finalLocationInfoRequest,
            finalThumbnailRequest,
            (deviceInfo, locationInfo, thumbnail) -> createProfileRequest(finalGender, finalCountryCode, finalDisplayName, finalIntro,
                finalBirthDate, deviceInfo, locationInfo, thumbnail)
    ))
        .F(this::onProfileSetupSuccess, this::onProfileSetupError);
  }

  /**
   * imageFile is read from the field again here, next to the thumbnail made from it in
   * saveProfile.
   */
  private h.b_2<LoginResponse> createProfileRequest(GenderFilter finalGender, String finalCountryCode, String finalDisplayName, String finalIntro, LocalDate finalBirthDate, AuthApi deviceInfo, LocationUpdateRequest locationInfo, File thumbnail) {
    return UploadProfileOnSubscribe.create(authToken, deviceInfo, locationInfo, finalGender, finalDisplayName, finalCountryCode, finalIntro,
        finalBirthDate, imageFile, thumbnail);
  }

  /**
   * Clears local data when a different user signs in, stores the returned items, then saves the
   * session. Navigation is posted with runOnUiThread so it runs on the main thread whichever
   * thread delivers the result.
   */
  private void onProfileSetupSuccess(LoginResponse response) {
    final Bundle bundle = new Bundle();
    bundle.putString("user_id", String.valueOf(response.user.id));
    bundle.putString("display_name", String.valueOf(response.user.displayName));
    bundle.putString("auth_type", authType);

    // Point and cash come from the top-level response, not from the embedded user.
    User me = new User(response.user);
    me.setPoint(response.point);
    me.setCash(response.cash);

    // The value stored through setLastLoginTime is compared with the user id. On a mismatch all
    // Realm data is cleared and the new id is stored before the items and the session are saved.
    if (PrefsUtils.getLastLoginTime(this) != me.getId()) {
      RealmHelper.clearAllData();
      PrefsUtils.setLastLoginTime(this, me.getId());
    }

    // An empty items array skips the transaction entirely.
    if (response.items.length > 0) {
      RealmHelper.runTransaction(r -> {
        for (AttendResponse attendResponse : response.items) {
          r.B0(new Item(attendResponse));
        }
      });
    }

    userRepository.saveSession(response.authToken, me, response.sessionInfo);
    runOnUiThread(() -> navigateAfterSetup(response));
  }

  /**
   * The progress dialog is dismissed first; phoneAuthRequired chooses phone authentication over
   * the main screen, and in both cases this activity finishes.
   */
  private void navigateAfterSetup(LoginResponse response) {
    DialogUtils.dismissDialogFragment(progressDialog);

    if (response.phoneAuthRequired) {
      PhoneAuthenticationActivity.start(this);
    } else {
      MainLauncher.startMain(this);
    }
    finish();
  }

  /**
   * getSetupErrorMessage returns null for NOT_FOUND; a null message makes showSetupError show the
   * token-expired dialog instead of a snackbar. Both posted tasks dismiss the progress dialog.
   */
  private void onProfileSetupError(Throwable error) {
    i.a.a_2.b(error, "Failed to set up profile");
    final String errorMessage = ErrorMessages.getErrorMessage(this, error, this::getSetupErrorMessage);
    runOnUiThread(() -> showSetupError(errorMessage));
    runOnUiThread(this::hideSetupProgress);
  }

  /**
   * A non-null message gets a snackbar and the activity stays open; a null message gets a dialog
   * whose OK button finishes it. An exception while building that dialog is ignored.
   */
  private void showSetupError(String errorMessage) {
    DialogUtils.dismissDialogFragment(progressDialog);

    if (errorMessage != null) {
      Snackbar.make(profileImage, errorMessage, Snackbar.LENGTH_LONG)
          .show();
    }

    if (errorMessage == null && !isFinishing()) {
      try {
        final b_2.a_2 dialog = DialogUtils.createAlertDialogBuilder(this);
        dialog.g(R.string.error_auth_token_expired);
        dialog.d(false);
        dialog.m(android.R.string.ok, this::dismissAndFinish);
        dialog.t();
      } catch (Exception e) {
      }
    }
  }

  private void hideSetupProgress() {
    DialogUtils.dismissDialogFragment(progressDialog);
  }

  private void dismissAndFinish(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    finish();
  }

  /**
   * OUT_OF_RANGE puts the Base64-decoded status description into the message (default flags,
   * platform charset); NOT_FOUND breaks out to return null; any other code returns the generic
   * bad-request text.
   */
  private String getSetupErrorMessage(final Status e) {
    switch (e.getCode()) {
      case NOT_FOUND:
        break;
      case OUT_OF_RANGE:
        return getString(R.string.error_display_name_not_allowed,
            new String(Base64.decode(e.getDescription(), Base64.DEFAULT)));
      default:
        return getString(R.string.error_bad_request);
    }
    return null;
  }

  /**
   * Next on the name field hides the keyboard and opens the date picker; other actions return
   * false so the default handling runs.
   */
  private boolean onDisplayNameEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      ViewUtils.hideKeyboard(SetupProfileActivity.this, v);
      onBirthDateClick();
      return true;
    }

    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    SetupProfilePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * Joins the base text and the never-show text with one space, as the gallery version below does;
   * both use the permission dialog with their icons.
   */
  void showCameraPermissionRationale() {
    final b_2.a_2 builder =
        DialogUtils.createPermissionDialog(this, R.drawable.ic_photo_camera_white_36dp,
            R.drawable.ic_folder_white_36dp);
    String rationaleMessage =
        getString(R.string.permission_camera_external_storage) + " " + getString(
            R.string.permission_camera_external_storage_never_show);
    builder.h(rationaleMessage);
    builder.t();
  }

  void showGalleryPermissionRationale() {
    final b_2.a_2 builder =
        DialogUtils.createPermissionDialog(this, R.drawable.ic_folder_white_36dp);
    String rationaleMessage =
        getString(R.string.permission_gallery) + " " + getString(
            R.string.permission_gallery_never_show);
    builder.h(rationaleMessage);
    builder.t();
  }

  /**
   * Continue calls callback.a() and Not now calls callback.cancel(). While the activity is
   * finishing nothing is shown, so the callback gets neither call.
   */
  void showCameraPermissionDialog(final g.a.b_2 callback) {
    if (!isFinishing()) {
      final b_2.a_2 builder =
          DialogUtils.buildImageDialog(this, R.drawable.ic_photo_camera_white_36dp,
              R.drawable.ic_folder_white_36dp);
      builder.g(R.string.permission_camera_external_storage);
      builder.m(R.string.btn_continue, (dialogInterface, i) -> callback.a());
      builder.i(R.string.btn_not_now, (dialogInterface, i) -> callback.cancel());
      builder.t();
    }
  }

  void showGalleryPermissionDialog(final g.a.b_2 callback) {
    if (!isFinishing()) {
      final b_2.a_2 builder =
          DialogUtils.buildImageDialog(this, R.drawable.ic_folder_white_36dp);
      builder.g(R.string.permission_gallery);
      builder.m(R.string.btn_continue, (dialogInterface, i) -> callback.a());
      builder.i(R.string.btn_not_now, (dialogInterface, i) -> callback.cancel());
      builder.t();
    }
  }

  void openGallery() {
    PhotoUtils.openGallery(this);
  }

  /**
   * Allow opens the app settings screen; Cancel has no listener.
   */
  void showLocationNeverAskAgain() {
    if (!isFinishing()) {
      final b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
      builder.g(R.string.location_never_askagain);
      builder.d(true);
      builder.m(R.string.btn_allow, this::onAllowLocationClick);
      builder.i(android.R.string.cancel, null);
      builder.t();
    }
  }

  private void onAllowLocationClick(DialogInterface dialogInterface, int i) {
    MainLauncher.openAppSettings(this);
  }

  /**
   * Any existing file at imageFile is deleted before PhotoUtils.takePhoto supplies the new one,
   * which request code 815 later crops.
   */
  void createImageFile() {
    if (imageFile != null && imageFile.exists()) {
      imageFile.delete();
    }

    imageFile = PhotoUtils.takePhoto(this);
  }

  /**
   * Package-level entry that runs saveProfile again.
   */
  void retrySaveProfile() {
    saveProfile();
  }
}
