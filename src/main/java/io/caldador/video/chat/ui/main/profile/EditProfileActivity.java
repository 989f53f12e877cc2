/*
 * Lets the current user from SessionManager edit their profile picture, display name, status
 * message, rate, color, birth date and location, each shown as a row of ProfileInfoAdapter. A row
 * tap opens a dialog. On confirm, updateProfileField marks the row UPDATING and sends
 * ReportRequest with a per-field action code; on success onProfileUpdated writes the change into
 * the Realm User, refreshes the in-memory user and row text, and sets the row DONE and later IDLE.
 * Picture changes run camera or gallery, then crop, then uploadCroppedImage, with results arriving
 * in onActivityResult. Location runs a settings check followed by a chained fetch, save and server
 * update in checkLocationSettings. The rate, status and color dialogs share the pendingChoice
 * field, and photoFile keeps the camera file across activity recreation.
 */
package io.caldador.video.chat.ui.main.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.r.j.j;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import h.g_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.model.IntHolder;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.rpc.messages.TokenResponse;
import io.caldador.video.chat.task.ThumbnailOnSubscribe;
import io.caldador.video.chat.task.api.LocationUpdateRequest;
import io.caldador.video.chat.task.api.PingRequest;
import io.caldador.video.chat.task.api.ReportRequest;
import io.caldador.video.chat.task.api.UploadProfileRequest;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.dialog.ProgressDialogFragment;
import io.caldador.video.chat.ui.widget.PrimaryLogoDrawable;
import io.caldador.video.chat.ui.widget.colorpicker.ColorPickerAdapter;
import io.caldador.video.chat.ui.widget.decoration.ItemSpacingDecoration;
import io.caldador.video.chat.ui.widget.dialog.ReportDialog;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.IntegerParser;
import io.caldador.video.chat.util.LocalDateUtils;
import io.caldador.video.chat.util.PhotoUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.DisplayNamePatterns;
import io.caldador.video.chat.util.StatusMessages;
import io.caldador.video.chat.util.ToastUtils;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import lib.geo.location.CacheStore;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import permissions.dispatcher.PermissionRequest;

import rx.schedulers.Schedulers;

/**
 * Receives row callbacks from ProfileInfoAdapter through ItemActionListener, and the
 * camera-or-gallery pick from the photo dialog through ReportListener.
 */
public class EditProfileActivity extends BaseActivity implements BaseProfileAdapter.ItemActionListener, ReportDialog.ReportListener {

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.profile_image)
    ImageView profileImage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Holds the camera capture file until cropping. uploadCroppedImage later points it at the crop
     * output, and the fall-through path of onActivityResult deletes it.
     */
    File photoFile;
    @Inject
    SessionManager userRepository;
    @Inject
    CacheStore locationClient;
    /**
     * Kept so a running location chain can be released before a new one starts, when the settings
     * resolution is declined, and in onDestroy.
     */
    protected g_2 locationSubscription;
    private PrimaryLogoDrawable placeholderDrawable;
    /**
     * Stays null when onCreate finds no user, so the methods that touch it check for null first.
     */
    private ProfileInfoAdapter adapter;
    /**
     * A value of -1 means nothing has been picked. Otherwise it is an index into the rate options,
     * the status options or the color list, depending on which dialog is open.
     */
    int pendingChoice = -1;

    /**
     * Logs the content view after starting the activity, so the event is recorded even though the
     * activity itself starts later.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));

        Answers.getInstance().logContentView(new ContentViewEvent()
            .putContentType("Edit Profile"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the path that onSaveInstanceState stored. A camera result that arrives after
        // the activity was recreated can then still find its file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        // Must run before setupViews, because userRepository and locationClient are injected
        // fields.
        App.from(this).getAppComponent().injectEditProfile(this);

        setContentView(R.layout.edit_profile_activity);

        // Binds the views before setupViews uses toolbar, list and profileImage.
        ButterKnife.bind(this);

        // With no user, setupViews is skipped, so the list gets no adapter and no row callbacks
        // can fire.
        if (userRepository.getUser() != null) {
            setupViews(userRepository.getUser());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Same guarded release of the location chain as in resetLocationState, with the field
        // cleared afterwards.
        if (locationSubscription != null && !locationSubscription.d()) {
            locationSubscription.e();
            locationSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // Stored as an absolute path string, which onCreate turns back into a File.
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.profile_image)
    void onProfileClick() {
        // The dialog offers two options in order, camera then gallery. They come back to
        // onOptionSelected as positions 0 and 1.
        ReportDialog photoDialog = new ReportDialog(this,
            R.string.set_profile_picture,
            R.array.photo_options,
            R.drawable.attach_camera,
            R.drawable.attach_gallery);
        photoDialog.setListener(this);
        photoDialog.show();
    }

    @Override
    public void onOptionSelected(int position) {
        // Position 0 asks for camera permission and 1 for storage permission. Any other position
        // is ignored.
        if (position == 0) {
            PermissionHelper.requestCameraPermission(this);
        } else if (position == 1) {
            PermissionHelper.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PermissionHelper after the base class has seen them.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void openGallery() {
        PhotoUtils.openGallery(this);
    }

    /**
     * Removes any earlier capture before PhotoUtils.takePhoto returns the new file, so only the
     * latest capture is kept in photoFile.
     */
    void createPhotoFile() {
        if (photoFile != null && photoFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            photoFile.delete();
        }

        photoFile = PhotoUtils.takePhoto(this);
    }

    /**
     * The message joins the base permission text and the never-show text with a single space.
     */
    void showLocationRationale() {
        AlertDialog.Builder builder = DialogUtils.createPermissionDialog(this, R.drawable.ic_location_on_white_36dp);
        builder.setMessage(getString(R.string.permission_location) + " " + getString(R.string.permission_location_never_show));
        builder.show();
    }

    void showCameraAndStorageRationale() {
        AlertDialog.Builder builder = DialogUtils.createPermissionDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_folder_white_36dp);
        builder.setMessage(getString(R.string.permission_camera_external_storage) + " " + getString(R.string.permission_camera_external_storage_never_show));
        builder.show();
    }

    /**
     * Continue calls callback.proceed and Not now calls callback.cancel. Nothing is shown while
     * the activity is finishing, because a dialog cannot be shown on a closing window.
     */
    void showLocationPermissionDialog(final PermissionRequest callback) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = DialogUtils.buildImageDialog(this, R.drawable.ic_location_on_white_36dp);
            builder.setMessage(R.string.permission_location);
            builder.setPositiveButton(R.string.btn_continue, (dialog, which) -> callback.proceed());
            builder.setNegativeButton(R.string.btn_not_now, (dialog, which) -> callback.cancel());
            builder.show();
        }
    }

    void showCameraStoragePermissionDialog(final PermissionRequest callback) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = DialogUtils.buildImageDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_folder_white_36dp);
            builder.setMessage(R.string.permission_camera_external_storage);
            builder.setPositiveButton(R.string.btn_continue, (dialog, which) -> callback.proceed());
            builder.setNegativeButton(R.string.btn_not_now, (dialog, which) -> callback.cancel());
            builder.show();
        }
    }

    void showStoragePermissionDialog(final PermissionRequest callback) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = DialogUtils.buildImageDialog(this, R.drawable.ic_folder_white_36dp);
            builder.setMessage(R.string.permission_gallery);
            builder.setPositiveButton(R.string.btn_continue, (dialog, which) -> callback.proceed());
            builder.setNegativeButton(R.string.btn_not_now, (dialog, which) -> callback.cancel());
            builder.show();
        }
    }

    void showStorageRationale() {
        AlertDialog.Builder builder = DialogUtils.createPermissionDialog(this, R.drawable.ic_folder_white_36dp);
        builder.setMessage(getString(R.string.permission_gallery) + " " + getString(R.string.permission_gallery_never_show));
        builder.show();
    }

    /**
     * Releases any earlier chain first, so only one location update runs at a time.
     */
    void checkLocationSettings() {
        if (locationSubscription != null && !locationSubscription.d()) {
            locationSubscription.e();
        }

        LocationRequest locationRequest = CacheStore.f();

        // The row shows UPDATING before the request starts. resetLocationState relies on that
        // state to tell whether a declined resolution belongs to this run.
        adapter.setItemState(ProfileInfoAdapter.ROW_LOCATION, ProfileSingleLineItemView.LineItem.LoadState.UPDATING);

        // The steps are handed over in this order: onLocationSettingsResult, fetchLocation,
        // userRepository.setLocation, locationClient.e, saveLocation, then updateLocationOnServer,
        // ending in onLocationUpdated or onLocationError. updateLocationOnServer reads the token
        // that saveLocation stored, so those two must keep this order.
        locationSubscription = locationClient.a(
            new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build())
            .H(Schedulers.io())
            .s(Schedulers.io())
            .f(this::onLocationSettingsResult)
            .k(locationSettingsResult -> fetchLocation(locationRequest, locationSettingsResult))
            .f(userRepository::setLocation)
            .k(locationClient::e)
            .f(this::saveLocation)
            .k(this::updateLocationOnServer)
            .s(h.h.c.a_2.a())
            .F(this::onLocationUpdated, this::onLocationError);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // location settings resolution was declined
        if (requestCode == 205 && resultCode == Activity.RESULT_CANCELED) {
            resetLocationState();
            return;
        }
        // photo taken with the camera
        if (requestCode == 815 && resultCode == Activity.RESULT_OK) {
            //crop
            PhotoUtils.cropImageThemed(this, Uri.fromFile(photoFile), Uri.fromFile(PhotoUtils.getOutputTmpFile(this)));
            return;
        }
        // image picked from the gallery
        if (requestCode == 1583 && resultCode == Activity.RESULT_OK) {
            androidx.core.content.c.f_2.a(getResources(), R.color.primaryAccentDark, getTheme());
            // A result with no data Uri cannot be cropped, so a toast is shown instead.
            if (data != null && data.getData() != null) {
                //crop
                PhotoUtils.cropImageThemed(this, data.getData(), Uri.fromFile(PhotoUtils.getOutputTmpFile(this)));
            } else {
                ToastUtils.showToastText(this, "Failed to pick an image");
            }
            return;
        }
        // cropped image ready
        if (requestCode == 69 && resultCode == Activity.RESULT_OK) {
            Uri resultUri = com.yalantis.ucrop.a_2.c(data);

            // A null crop Uri is skipped without a message.
            if (resultUri != null) {
                uploadCroppedImage(resultUri);
                resultUri.getPath();
            }
            return;
        }
        // crop failed
        if (resultCode == 96) {
            final Throwable cropError = com.yalantis.ucrop.a_2.a(data);
            i.a.a_2.b(cropError, "Failed to crop");
        }

        // Deletes the camera capture once its flow has ended without reaching the crop-success
        // branch.
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
            photoFile = null;
        }
    }

    /**
     * Releases the chain and, only if the location row is still UPDATING, shows the
     * rejected-location text and returns the row to IDLE. A row already in DONE or ERROR is left
     * alone.
     */
    private void resetLocationState() {
        if (locationSubscription != null && !locationSubscription.d()) {
            locationSubscription.e();
            locationSubscription = null;
        }

        // Casts the location row item to DoubleLineItemData, so that row must be built with that
        // type.
        if (((ProfileDoubleLineItemView.DoubleLineItemData) adapter.getItem(ProfileInfoAdapter.ROW_LOCATION)).state == ProfileSingleLineItemView.LineItem.LoadState.UPDATING) {
            ((ProfileDoubleLineItemView.DoubleLineItemData) adapter.getItem(ProfileInfoAdapter.ROW_LOCATION)).secondaryText = getString(R.string.profile_reject_location);
            adapter.setItemState(ProfileInfoAdapter.ROW_LOCATION, ProfileSingleLineItemView.LineItem.LoadState.IDLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClicked(ProfileSingleLineItemView.LineItem data, int row) {
        // Maps each row constant to its handler. The location row starts a permission request
        // instead of opening a dialog.
        if (row == ProfileInfoAdapter.ROW_DISPLAY_NAME) {
            showDisplayNameDialog();
        } else if (row == ProfileInfoAdapter.ROW_STATUS_MESSAGE) {
            showStatusMessageDialog();
        } else if (row == ProfileInfoAdapter.ROW_RATE) {
            showRatePicker();
        } else if (row == ProfileInfoAdapter.ROW_SCORE) {
            openReviews();
        } else if (row == ProfileInfoAdapter.ROW_COLOR) {
            showColorPicker();
        } else if (row == ProfileInfoAdapter.ROW_BIRTH_DATE) {
            showBirthDatePicker();
        } else if (row == ProfileInfoAdapter.ROW_LOCATION) {
            PermissionHelper.requestLocationPermission(this);
        } else if (row == ProfileInfoAdapter.ROW_SCORE) {
            openReviews();
        }
    }

    private void openReviews() {
        CallReviewsActivity.start(this);
    }

    @Override
    public void onSwitchChanged(ProfileSwitchSingleLineItemView.SwitchLineItem data, int row) {

    }

    @Override
    public void onItemLongClicked(ProfileSingleLineItemView data, int row) {
        // The disable dialog appears only when a location is known. That means either the
        // repository holds one, or both stored coordinates are non-null and non-zero; a stored
        // latitude of 0 with no repository location shows nothing.
        if (row == ProfileInfoAdapter.ROW_LOCATION) {
            final User user = userRepository.getUser();
            if (userRepository.getLocation() != null || (user.getLatitude() != null && user.getLongitude() != null && user.getLatitude() != 0 && user.getLongitude() != 0)) {
                showDisableLocationDialog();
            }
        }
    }

    private void disableLocation(DialogInterface dialog, int which) {
        // Puts the row in UPDATING and sends PingRequest. Success leads to onLocationDisabled and
        // failure to showLocationDisableError.
        adapter.setItemState(ProfileInfoAdapter.ROW_LOCATION, ProfileSingleLineItemView.LineItem.LoadState.UPDATING);
        PingRequest.create().s(h.h.c.a_2.a()).F(this::onLocationDisabled, this::showLocationDisableError);
    }

    private void showDisableLocationDialog() {
        AlertDialog.Builder builder = DialogUtils.createAlertDialogBuilder(this);
        builder.setTitle(R.string.profile_delete_location);
        builder.setMessage(R.string.profile_delete_location_message);
        builder.setPositiveButton(R.string.btn_disable, (dialog, which) -> disableLocation(dialog, which));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    private void onLocationDisabled(AccountResponse response) {
        // Clears userRepository, then resets the row's main and detail text to the GPS-off prompts
        // before the DONE-then-IDLE reset.
        userRepository.clear();

        if (adapter != null) {
            adapter.getItem(ProfileInfoAdapter.ROW_LOCATION).text = getString(R.string.profile_gps_off);
            adapter.getItem(ProfileInfoAdapter.ROW_LOCATION).detailText = getString(R.string.profile_update_location);
            resetItemStateDelayed(ProfileInfoAdapter.ROW_LOCATION);
        }
    }

    private void showLocationDisableError(Throwable e) {
        // Falls back to getDefaultErrorMessage, which maps every status code to error_bad_request.
        // The snackbar is skipped if profileImage is not bound.
        final String message = ErrorMessages.getErrorMessage(this, e, this::getDefaultErrorMessage);
        if (profileImage != null) {
            Snackbar.make(profileImage, message, Snackbar.LENGTH_SHORT).show();
        }
        // The row leaves UPDATING, so it can be tapped again.
        if (adapter != null) {
            adapter.setItemState(ProfileInfoAdapter.ROW_LOCATION, ProfileSingleLineItemView.LineItem.LoadState.ERROR);
        }
    }

    private void setupViews(User user) {
        // The placeholder is created once and used both while the picture loads and when the user
        // has no picture.
        placeholderDrawable = new PrimaryLogoDrawable(this);

        setSupportActionBar(toolbar);

        setTitle(R.string.title_edit_profile);

        // The adapter is built from the user, so the row texts reflect the user at creation. Later
        // changes edit the row items directly.
        adapter = new ProfileInfoAdapter(this, user);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

        b.a.a.g_2.g(profileImage);

        user.getProfileUrl();
        // Loads thumbnailProfileUrl only when getProfileUrl is non-empty, otherwise it shows the
        // placeholder. Both listener callbacks return false, and the second one also sets the
        // resource on profileImage directly.
        if (!TextUtils.isEmpty(user.getProfileUrl())) {
            b.a.a.c_2 builder = b.a.a.g_2.x(this)
                .z(user.thumbnailProfileUrl());
            builder.O(placeholderDrawable);
            builder.G(b.a.a.n.i.b_2.SOURCE);
            builder.J(placeholderDrawable);
            builder.L(new b.a.a.r.f_2<String, b.a.a.n.k.e.b_2>() {
                @Override
                public boolean b(Exception e, String model, j<b.a.a.n.k.e.b_2> target, boolean isFirstResource) {
                    i.a.a_2.b(e, "onException picture model=%s", model);
                    return false;
                }

                @Override
                public boolean a(b.a.a.n.k.e.b_2 resource, String model, j<b.a.a.n.k.e.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    profileImage.setImageDrawable(resource);
                    return false;
                }
            });
            builder.p(profileImage);
        } else {
            profileImage.setImageDrawable(placeholderDrawable);
        }
    }

    /**
     * Preselects the option at index rate / 5 using integer division: a rate of 15 selects index 3
     * and a rate of 7 selects 1. An index past the end of rate_options becomes -1, so no option is
     * preselected.
     */
    private void showRatePicker() {
        // Cleared so a choice from another dialog is not sent when Update is pressed without a tap.
        pendingChoice = -1;

        final CharSequence[] rateOptions = getResources().getTextArray(R.array.rate_options);

        int selection = userRepository.getUser().getRate() / 5;
        if (selection >= rateOptions.length) {
            selection = -1;
        }

        final AlertDialog.Builder builder = DialogUtils.createImageDialog(this, R.drawable.ic_heart_box_white_36dp);
        builder.setSingleChoiceItems(rateOptions, selection, (dialog, which) -> onRateSelected(dialog, which));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.btn_update, (dialog, which) -> onRateConfirmed(rateOptions, dialog, which));
        builder.show();
    }

    /**
     * Parses the chosen option's text as an integer, so rate_options must hold plain integer text;
     * the option "20" sends rate 20. With no tap, nothing is sent.
     */
    private void onRateConfirmed(CharSequence[] rateOptions, DialogInterface dialog, int which) {
        if (pendingChoice >= 0) {
            updateRateFromString(rateOptions[pendingChoice].toString());
        }
    }

    private void onRateSelected(DialogInterface dialog, int which) {
        pendingChoice = which;
    }

    private void showBirthDatePicker() {
        final User user = userRepository.getUser();
        // LocalDate.parse expects the stored birth date in ISO form. DatePickerDialog counts
        // months from 0, so the parsed month is lowered by one.
        LocalDate birthDate = LocalDate.parse(user.getBirthDate());

        final DatePickerDialog dialog = new DatePickerDialog(
            this,
            R.style.Theme_App_AlertDialog,
            null,
            birthDate.getYear(),
            birthDate.getMonthValue() - 1,
            birthDate.getDayOfMonth());

        // The date-set listener is null, so the positive button reads the picker itself. The empty
        // negative handler only closes the dialog.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_set), (dialogInterface, which) -> onBirthDateSet(dialog, dialogInterface, which));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), (dialogInterface, which) -> {
        });
        dialog.show();
    }

    private void onBirthDateSet(DatePickerDialog dialog, DialogInterface dialogInterface, int which) {
        final DatePicker datePicker = dialog.getDatePicker();
        // Adds one back to the picker's zero-based month, so picker month 0 becomes January.
        final LocalDate birthDate = LocalDate.of(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        updateBirthDate(birthDate);
    }

    /**
     * The stored status message is an option index kept as text. "3" preselects option 3, and text
     * that is not a number falls back to option 0.
     */
    private void showStatusMessageDialog() {
        pendingChoice = -1;

        final CharSequence[] statusOptions = getResources().getTextArray(R.array.status_message_options);

        int selection = IntegerParser.parseIntOrDefault(userRepository.getUser().getStatusMessage(), 0);

        final AlertDialog.Builder builder = DialogUtils.createImageDialog(this, R.drawable.ic_comment_processing_white_36dp);
        builder.setSingleChoiceItems(statusOptions, selection, (dialog, which) -> onStatusMessageSelected(dialog, which));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.btn_update, (dialog, which) -> onStatusMessageConfirmed(dialog, which));
        builder.show();
    }

    private void onStatusMessageConfirmed(DialogInterface dialog, int which) {
        if (pendingChoice >= 0) {
            // Sends the index as text, so picking option 2 sends "2".
            updateStatusMessage(String.valueOf(pendingChoice));
        }
    }

    private void onStatusMessageSelected(DialogInterface dialog, int which) {
        pendingChoice = which;
    }

    private void showDisplayNameDialog() {
        // No dialog opens while the repository reports the display name as locked.
        if (userRepository.isDisplayNameLocked()) {
            return;
        }

        View v = getLayoutInflater().inflate(R.layout.edit_display_name_dialog, null);
        EditText editText = v.findViewById(R.id.nickname_edit);

        final AlertDialog.Builder builder = DialogUtils.createImageDialog(this, R.drawable.ic_person_white_36dp);
        builder.setView(v);
        builder.setPositiveButton(R.string.btn_edit, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.show();
        // The listener is attached after show() in place of the builder's handler, so the dialog
        // closes only when onDisplayNameConfirmed dismisses it. A failed validation keeps it open
        // with the error shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> onDisplayNameConfirmed(editText, dialog, view));
    }

    private void onDisplayNameConfirmed(EditText editText, AlertDialog dialog, View v) {
        // The field is disabled while it is validated and re-enabled on failure. On success the
        // request has already been sent inside validateDisplayName, so the dialog closes before
        // the server answers.
        editText.setEnabled(false);
        if (validateDisplayName(editText)) {
            dialog.dismiss();
        } else {
            editText.setEnabled(true);
        }
    }

    private void showColorPicker() {
        final User user = userRepository.getUser();
        final int color = user.getColor();
        // Masks off alpha before formatting, so 0xFF3366CC becomes "#3366CC", the form
        // ColorPickerAdapter receives as the current color.
        final String colorStr = String.format("#%06X", (0xFFFFFF & color));
        final ColorPickerAdapter adapter = new ColorPickerAdapter(this, colorStr);
        final RecyclerView recyclerView = new RecyclerView(this);

        final int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            20,
            getResources().getDisplayMetrics());

        final LinearLayout container = new LinearLayout(this);
        // The custom title shows the current color with an icon tinted by contrastTextColor.
        // onColorPreview repaints both on each tap.
        container.setBackgroundColor(user.getColor());

        container.setPadding(0, paddingPx, 0, paddingPx);
        container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(R.drawable.ic_palette_white_36dp);
        imageView.setColorFilter(ColorUtils.contrastTextColor(color));
        container.addView(imageView);

        pendingChoice = -1;

        // Taps only preview and record the position. Nothing is sent until Update is pressed.
        adapter.setOnColorClickListener((position, color1) -> onColorPreview(container, imageView, position, color1));


        final AlertDialog.Builder builder = DialogUtils.createAlertDialogBuilder(this);
        builder.setCustomTitle(container);
        builder.setView(recyclerView);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.btn_update, (dialog, which) -> onColorChosen(adapter, dialog, which));
        builder.show();

        // The grid is set up after builder.show(), with 5 columns. It scrolls to the selected
        // color only when there are more than 5 colors, that is, more than one row.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.requestLayout();

        if (adapter.getColorCount() > 5) {
            recyclerView.scrollToPosition(adapter.getSelectedPosition());
        }
    }

    /**
     * adapter.colors holds color strings, and updateColor parses the chosen one. With no tap,
     * nothing is sent.
     */
    private void onColorChosen(ColorPickerAdapter adapter, DialogInterface dialog, int which) {
        if (pendingChoice >= 0) {
            updateColor(adapter.colors[pendingChoice]);
        }
    }

    private void onColorPreview(LinearLayout container, ImageView imageView, int position, String color) {
        pendingChoice = position;
        // Color.parseColor throws on a string it cannot parse, so adapter colors must be valid
        // color strings.
        int parsedColor = Color.parseColor(color);
        container.setBackgroundColor(parsedColor);
        imageView.setColorFilter(ColorUtils.contrastTextColor(parsedColor));
    }

    /**
     * Queries User on the "id" field with the current user id. The updater runs only when the
     * query yields a User, so a missing record is skipped silently.
     */
    private void loadUser(h.i.b_2<User> action, Realm r) {
        RealmQuery<User> query = r.V0(User.class);
        query.j("id", userRepository.getUserId());
        final User u = query.w();

        if (u != null) {
            action.call(u);
        }
    }

    private h.b_2<TokenResponse> uploadProfileImage(File croppedFile) {
        // Sends photoFile, which uploadCroppedImage has pointed at the crop output, along with the
        // thumbnail file.
        return UploadProfileRequest.create(userRepository.getUserId(), photoFile, croppedFile);
    }

    /**
     * Dismisses the progress dialog and stores result.text as the new profile URL. It then reloads
     * profileImage from the local cropped Uri, handing in a fresh random UUID string on each
     * upload. IntHolder(8) is posted, as the field updates post their own action codes.
     */
    private void onProfilePictureUploaded(ProgressDialogFragment progress, Uri resultUri, TokenResponse result) {
        DialogUtils.dismissDialogFragment(progress);

        Snackbar.make(profileImage, R.string.profile_picture_updated, Snackbar.LENGTH_SHORT).show();

        final User user = userRepository.getUser();
        user.setProfileUrl(result.text);

        b.a.a.a_2 builder = b.a.a.g_2.x(this)
            .w(resultUri)
            .T();
        builder.J(b.a.a.n.a_2.PREFER_ARGB_8888);
        builder.O(new b.a.a.s.c_2(UUID.randomUUID().toString()));
        builder.E(b.a.a.n.i.b_2.NONE);
        builder.P(true);
        builder.p(profileImage);
        org.greenrobot.eventbus.c_2.c().j(new IntHolder(8));


        Answers.getInstance().logCustom(new CustomEvent("Change Profile Picture"));
    }

    private void onProfilePictureUploadFailed(ProgressDialogFragment progress, Throwable e) {
        DialogUtils.dismissDialogFragment(progress);

        // Picture upload failures are mapped through getDisplayNameErrorMessage.
        final String message = ErrorMessages.getErrorMessage(this, e, this::getDisplayNameErrorMessage);
        Snackbar.make(profileImage, message, Snackbar.LENGTH_SHORT).show();

        i.a.a_2.b(e, "Failed to update profile picture");
    }

    /**
     * For OUT_OF_RANGE, the status description is Base64-decoded with default flags and inserted
     * into error_display_name_not_allowed. Every other code gives error_bad_request.
     */
    private String getDisplayNameErrorMessage(io.grpc.Status status) {
        switch (status.getCode()) {
            case OUT_OF_RANGE:
                return getString(R.string.error_display_name_not_allowed, new String(Base64.decode(status.getDescription(), Base64.DEFAULT)));
        }

        return getString(R.string.error_bad_request);
    }

    /**
     * Only RESOLUTION_REQUIRED is acted on here, by starting the resolution with request code 205.
     * A decline comes back to onActivityResult. A failure to send the resolution intent is caught
     * and handed to i.a.a_2.a.
     */
    private void onLocationSettingsResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();

        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                status.startResolutionForResult(this, 205);
            } catch (IntentSender.SendIntentException e) {
                i.a.a_2.a("Error opening settings activity.", e);
            }
        }
    }

    private h.b_2<Location> fetchLocation(LocationRequest locationRequest, LocationSettingsResult locationSettingsResult) {
        // The settings result is not used; the same LocationRequest is handed to locationClient.d.
        return locationClient.d(locationRequest);
    }

    /**
     * Used for profile field update errors. OUT_OF_RANGE decodes the Base64 description into the
     * message, NOT_FOUND returns null, FAILED_PRECONDITION names the app in
     * high_review_score_required, and everything else gives error_bad_request.
     */
    private String getLocationErrorMessage(io.grpc.Status status) {
        switch (status.getCode()) {
            case OUT_OF_RANGE:
                return getString(R.string.error_display_name_not_allowed, new String(Base64.decode(status.getDescription(), Base64.DEFAULT)));
            case NOT_FOUND:
                return null;
            case FAILED_PRECONDITION:
                return getString(R.string.high_review_score_required, getString(R.string.app_name));
        }

        return getString(R.string.error_bad_request);
    }

    /**
     * All codes, including the three listed cases, reach error_bad_request.
     */
    private String getDefaultErrorMessage(io.grpc.Status status) {
        switch (status.getCode()) {
            case OUT_OF_RANGE:
            case NOT_FOUND:
            case FAILED_PRECONDITION:
        }

        return getString(R.string.error_bad_request);
    }

    /**
     * The row shows the stored token text only when it is non-empty. The DONE-then-IDLE reset runs
     * either way and does its own adapter check.
     */
    private void onLocationUpdated(AccountResponse r) {
        if (adapter != null) {
            if (!TextUtils.isEmpty(userRepository.getToken())) {
                adapter.getItem(ProfileInfoAdapter.ROW_LOCATION).text = userRepository.getToken();
            }
        }

        resetItemStateDelayed(ProfileInfoAdapter.ROW_LOCATION);
        Answers.getInstance().logCustom(new CustomEvent("Update Location"));
    }

    private void saveLocation(String locationString) {
        // Stores the location string that updateLocationOnServer reads back through getToken.
        userRepository.saveToken(locationString, true);
    }

    private h.b_2<AccountResponse> updateLocationOnServer(String locationString) {
        // The parameter is not read. Latitude, longitude and token all come from userRepository,
        // so the earlier steps of the chain must have stored them.
        return LocationUpdateRequest.create(userRepository.getLatitude(), userRepository.getLongitude(), userRepository.getToken());
    }

    private void onLocationError(Throwable e) {
        // Replaces the UPDATING state set in checkLocationSettings; the row text is left
        // unchanged.
        if (adapter != null) {
            adapter.setItemState(ProfileInfoAdapter.ROW_LOCATION, ProfileSingleLineItemView.LineItem.LoadState.ERROR);
        }
    }

    private void updateStatusMessage(final String message) {
        // Action code 1 selects the status message field.
        updateProfileField(
            ProfileInfoAdapter.ROW_STATUS_MESSAGE,
            1,
            message,
            () -> applyStatusMessage(message),
            u -> u.setStatusMessage(message));
    }

    private void applyStatusMessage(String message) {
        final User user = userRepository.getUser();
        user.setStatusMessage(message);

        // The row shows the display text for the index, not the stored index itself.
        adapter.getItem(ProfileInfoAdapter.ROW_STATUS_MESSAGE).text = StatusMessages.getStatusMessage(this, message);
        Answers.getInstance().logCustom(new CustomEvent("Change Status Message")
            .putCustomAttribute("Value", StatusMessages.getStatusMessage(this, message)));
    }

    private void updateBirthDate(final LocalDate birthDate) {
        final User user = userRepository.getUser();
        // Returns without sending only when the picked date equals the stored one and the age is
        // under 12. Any other pick, including re-picking the same date at age 12 or over, is sent
        // with action code 4.
        if (user.getBirthDate().equals(birthDate.toString())) {
            if (LocalDateUtils.ageOf(birthDate) < 12) {
                return;
            }
        }

        final String birthDateString = birthDate.toString();
        updateProfileField(
            ProfileInfoAdapter.ROW_BIRTH_DATE,
            4,
            birthDateString,
            () -> applyBirthDate(birthDateString, birthDate),
            u -> u.setBirthDate(birthDateString));
    }

    private void applyBirthDate(String birthDateString, LocalDate birthDate) {
        final User user = userRepository.getUser();
        user.setBirthDate(birthDateString);

        // Row text takes the form "<long localized date> (<age>)", using the same ageOf value as
        // the check in updateBirthDate.
        adapter.getItem(ProfileInfoAdapter.ROW_BIRTH_DATE).text =
            String.format("%s (%d)", birthDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)), LocalDateUtils.ageOf(birthDate));
        Answers.getInstance().logCustom(new CustomEvent("Change BirthDate")
            .putCustomAttribute("Age", LocalDateUtils.parseAge(birthDateString)));
    }

    private void applyColor(int color, String c) {
        final User user = userRepository.getUser();
        user.setColor(color);

        // The same hex string is passed as both arguments of wrapInColorTag.
        adapter.getItem(ProfileInfoAdapter.ROW_COLOR).text = ColorUtils.wrapInColorTag(c, c);
        Answers.getInstance().logCustom(new CustomEvent("Change Color")
            .putCustomAttribute("Value", c));
    }

    private void updateColor(final String c) {
        // The field value is the parsed color as a decimal int. "#FF0000" parses to 0xFFFF0000 and
        // is sent as "-65536" with action code 3.
        final int color = Color.parseColor(c);
        updateProfileField(
            ProfileInfoAdapter.ROW_COLOR,
            3,
            String.valueOf(color),
            () -> applyColor(color, c),
            u -> u.setColor(color));
    }

    private void updateRateFromString(final String rateStr) {
        // Sends the option text unchanged with action code 2, while the local update uses the
        // parsed int.
        final int rate = Integer.parseInt(rateStr);
        updateProfileField(
            ProfileInfoAdapter.ROW_RATE,
            2,
            rateStr,
            () -> applyRate(rate),
            u -> u.setRate(rate));
    }

    private void applyRate(int rate) {
        final User user = userRepository.getUser();
        user.setRate(rate);

        adapter.getItem(ProfileInfoAdapter.ROW_RATE).text = getString(R.string.rate_format, rate);
        Answers.getInstance().logCustom(new CustomEvent("Change Rate")
            .putCustomAttribute("Value", rate));
    }

    private boolean validateDisplayName(EditText displayNameEditText) {
        String s = displayNameEditText.getText().toString();

        // Checks run in order: empty text (no error shown), length outside 2 to 10, blank pattern,
        // special-character pattern, then equality with the current name. A one-letter name and an
        // eleven-letter name both fail on length.
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        if (s.length() < 2 || s.length() > 10) {
            displayNameEditText.setError(getString(R.string.error_display_name_length, 2, 10));

            return false;
        }

        if (DisplayNamePatterns.blankPattern.matcher(s).find()) {
            displayNameEditText.setError(getString(R.string.error_display_name_blank));
            return false;
        }
        if (DisplayNamePatterns.specialPattern.matcher(s).find()) {
            displayNameEditText.setError(getString(R.string.error_display_name_special_characters));
            return false;
        }

        final User user = userRepository.getUser();
        if (user.getDisplayName().equals(s)) {
            displayNameEditText.setError(getString(R.string.error_display_name_same));
            return false;
        }

        // The request is sent before returning true, so the caller dismisses the dialog without
        // waiting for the result. Action code 0 selects the display name field.
        updateProfileField(
            ProfileInfoAdapter.ROW_DISPLAY_NAME,
            0,
            s,
            () -> applyDisplayName(s),
            u -> u.setDisplayName(s));

        return true;
    }

    private void applyDisplayName(String s) {
        final User user = userRepository.getUser();
        user.setDisplayName(s);

        // Updates the row item's text; the adapter is not notified here, so the row redraw relies
        // on the state change that follows.
        adapter.getItem(ProfileInfoAdapter.ROW_DISPLAY_NAME).text = s;
        Answers.getInstance().logCustom(new CustomEvent("Change DisplayName")
            .putCustomAttribute("Value", s));
    }

    private void setItemIdle(int item, Long dummy) {
        // The Long from the timer is not read. Any exception from setItemState is caught and
        // dropped.
        try {
            if (adapter != null) {
                adapter.setItemState(item, ProfileSingleLineItemView.LineItem.LoadState.IDLE);
            }
        } catch (Exception e) {

        }
    }

    private void resetItemStateDelayed(int item) {
        if (adapter != null) {
            // Shows DONE first, then hands a 3-second value with setItemIdle as the callback that
            // returns the row to IDLE.
            adapter.setItemState(item, ProfileSingleLineItemView.LineItem.LoadState.DONE);
            h.b_2.L(3L, TimeUnit.SECONDS).s(h.h.c.a_2.a()).E(dummy -> setItemIdle(item, dummy));
        }
    }

    private void onProfileUpdated(
        final h.i.b_2<User> updater,
        final h.i.a_2 action,
        final int actionCode,
        final int item,
        final AccountResponse r) {

        // Writes the change to the Realm record inside a transaction first, then runs the apply
        // action that updates the in-memory user, the row text and analytics. Posting actionCode
        // and resetting the row come last.
        RealmHelper.runTransaction(_r -> this.loadUser(updater, _r));
        action.call();

        org.greenrobot.eventbus.c_2.c().j(new IntHolder(actionCode));
        resetItemStateDelayed(item);
    }

    private void onProfileUpdateError(int item, Throwable e) {
        // Maps the failure through getLocationErrorMessage and shows it in a long snackbar. The
        // Realm record and the row text stay unchanged.
        final String message = ErrorMessages.getErrorMessage(this, e, this::getLocationErrorMessage);
        Snackbar.make(profileImage, message, Snackbar.LENGTH_LONG).show();
        if (adapter != null) {
            adapter.setItemState(item, ProfileSingleLineItemView.LineItem.LoadState.ERROR);
        }
    }

    // actionCode selects the profile field on the request and is posted as the update event
    private void updateProfileField(int item, int actionCode, String param, h.i.a_2 action, h.i.b_2<User> updater) {
        // The row shows UPDATING for the whole request. onProfileUpdated or onProfileUpdateError
        // moves it on.
        if (adapter != null) {
            adapter.setItemState(item, ProfileSingleLineItemView.LineItem.LoadState.UPDATING);
        }

        // Any dialog that confirms a field change ends here. Success goes to onProfileUpdated with
        // the same updater, action, code and row, and failure goes to onProfileUpdateError.
        ReportRequest.create(actionCode, param)
            .s(h.h.c.a_2.a())
            .F(
                r -> onProfileUpdated(updater, action, actionCode, item, r),
                e -> onProfileUpdateError(item, e));
    }

    private void uploadCroppedImage(Uri resultUri) {
        // The progress dialog is shown before work starts and is dismissed in both the success and
        // failure handlers.
        final ProgressDialogFragment progress = ProgressDialogFragment.newInstance(getString(R.string.updating));
        progress.show(getSupportFragmentManager(), "progress");

        // photoFile now points at the crop output. uploadProfileImage sends this file rather than
        // the original capture.
        photoFile = new File(resultUri.getPath());
        File croppedFile = PhotoUtils.createThumbnailFile(this);
        // Builds the thumbnail from the cropped file into croppedFile, then uploads both. The
        // result goes to onProfilePictureUploaded or onProfilePictureUploadFailed.
        ThumbnailOnSubscribe.create(photoFile, croppedFile)
            .k(this::uploadProfileImage)
            .s(h.h.c.a_2.a())
            .F(r -> onProfilePictureUploaded(progress, resultUri, r),
                e -> onProfilePictureUploadFailed(progress, e));
    }
}
