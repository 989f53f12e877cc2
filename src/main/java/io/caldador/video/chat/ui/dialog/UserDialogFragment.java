/*
 * Shows a user's profile card as a dialog. onCreate reads the user id, opens a Realm and injects
 * the session. onViewCreated loads the User from that Realm, dismisses the dialog when the user is
 * not found, otherwise fills name, age, flag, status, reviews and photo, and starts a status fetch
 * that updates the avatar and the StatusListener. Buttons start calls through PermissionsHelper or
 * open a profile. A popup menu blocks or unblocks the user, opens or starts a chat, or files a
 * report. onDestroyView ends the status subscription, closes the Realm and unbinds the views.
 */
package io.caldador.video.chat.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.TextViewCompat;

import b.a.a.n.i.b_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import h.g_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.service.ReportIntentService;
import io.caldador.video.chat.task.api.UserStatusRequest;
import io.caldador.video.chat.ui.fragment.ThemedDialogFragment;
import io.caldador.video.chat.ui.call.OutgoingCallActivity;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.ui.main.profile.EditProfileActivity;
import io.caldador.video.chat.ui.main.profile.UserProfileActivity;
import io.caldador.video.chat.ui.widget.UserStatusImageView;
import io.caldador.video.chat.ui.widget.dialog.ReportDialog;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.glide.PixelateTransformation;
import io.realm.Realm;
import io.realm.RealmQuery;

public class UserDialogFragment extends ThemedDialogFragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Filled by the app component's injectUserDialog in onCreate. It is compared with the shown
     * user's id to detect the user's own profile.
     */
    SessionManager session;

    /**
     * Opened in onCreate and closed in onDestroyView; all user, block and chat lookups go through
     * it.
     */
    private Realm realm;

    /**
     * Stays null until onViewCreated finds a matching row; the dialog dismisses itself when none
     * exists.
     */
    private User user;

    /**
     * Read from the "user" argument; it stays 0 when neither the arguments nor the saved state
     * provide it.
     */
    private long userId;

    private Unbinder unbinder;

    @BindView(R.id.more_button)
    ImageButton moreButton;

    @BindView(R.id.profile_image)
    UserStatusImageView profileImage;

    @BindView(R.id.info_text)
    TextView infoText;

    @BindView(R.id.status_message_text)
    TextView introText;

    @BindView(R.id.reviews_text)
    TextView reviewText;

    @BindView(R.id.rate_text)
    TextView rateText;

    @BindView(R.id.video_call_button)
    Button videoCallButton;

    @BindView(R.id.collect_call_button)
    Button collectCallButton;

    @BindView(R.id.view_profile_button)
    Button viewProfileButton;

    private g_2 statusSubscription;

    /**
     * Holds the menu of the popup opened most recently. It is null until onMore runs, and
     * toggleBlock and updateBlockMenuTitle dereference it.
     */
    Menu menu;

    private StatusListener statusListener;

    public void setStatusListener(StatusListener mStatusListener) {
        this.statusListener = mStatusListener;
    }

    /**
     * Writes a BlockedUser row that copies the loaded user's name, profile URL and color. Nothing
     * is written while user is null.
     */
    private void blockUser(Realm r) {
        if (user != null) {
            realm.B0(new BlockedUser(userId, user.getDisplayName(),
                    user.getProfileUrl(), user.getColor()));
        }
    }

    /**
     * Passes the option chosen in the report dialog, together with userId, to ReportIntentService.
     */
    private void reportUser(int reportOption) {
        ReportIntentService.startUserReport(getContext(), userId, reportOption);
    }

    /**
     * Stores the id under "user", the key onCreate reads back.
     */
    public static UserDialogFragment newInstance(long userId) {
        UserDialogFragment fragment = new UserDialogFragment();
        Bundle args = new Bundle();
        args.putLong("user", userId);
        fragment.setArguments(args);
        return fragment;
    }

    void showNeverAskPermissionDialog() {
        AlertDialog.Builder builder = DialogUtils.createNeverAskAgainDialog(getContext(),
                R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);

        // The message joins the video call permission text and its follow-up text with a single
        // space.
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.permission_video_call));
        text.append(" ");
        text.append(getString(R.string.permission_video_call_never_show));
        builder.setMessage(text.toString());

        builder.show();
    }

    /**
     * Nothing is shown when the activity is gone or finishing, so the builder is never shown over
     * a dead window. Continue calls callback.a() and Not now calls callback.cancel().
     */
    void showPermissionDialog(final g.a.b_2 callback) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog.Builder builder = DialogUtils.createPermissionDialog(getContext(),
                    R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);

            builder.setMessage(R.string.permission_video_call);

            builder.setPositiveButton(R.string.btn_continue, (dialog, which) -> callback.a());

            builder.setNegativeButton(R.string.btn_not_now, (dialog, which) -> callback.cancel());

            builder.show();
        }
    }

    /**
     * The dialog closes only when startCall returns true. dismissAllowingStateLoss and the
     * swallowed exception let the call proceed even if the fragment can no longer be dismissed
     * normally.
     */
    void startVideoCallIfAllowed() {
        if (OutgoingCallActivity.startCall(getContext(), user)) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Same flow as the video call, but through startCollectCall.
     */
    void startCollectCallIfAllowed() {
        if (OutgoingCallActivity.startCollectCall(getContext(), user)) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PermissionsHelper, which resumes or cancels the call that
        // requested them.
        PermissionsHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void toggleBlock() {
        RealmQuery<BlockedUser> q = realm.where(BlockedUser.class);
        q.equalTo("id", userId);
        // An existing BlockedUser row for userId means the user is currently blocked. The branch
        // below deletes that row, or writes a new one through blockUser.
        final BlockedUser blocked = q.findFirst();

        updateBlockMenuTitle(blocked == null);

        menu.findItem(R.id.block).setTitle(blocked != null ? R.string.menu_block : R.string.menu_unblock);

        if (blocked != null) {
            realm.I0(realm -> blocked.deleteFromRealm());
        } else {
            realm.I0(realm -> blockUser(realm));
        }
    }

    /**
     * true selects the menu_block title and false selects menu_unblock. The menu must already be
     * set by onMore.
     */
    private void updateBlockMenuTitle(boolean block) {
        int title = block ? R.string.menu_block : R.string.menu_unblock;
        menu.findItem(R.id.block).setTitle(title);
    }

    private void checkMenuLoaded() {
        if (menu == null) {
        }
    }

    private void updateUserStatus(int status) {
        // Acts only when the status actually changes, so a repeated value neither notifies the
        // listener nor redraws. profileImage is null after unbind.
        if (profileImage != null && profileImage.getUserStatus() != status) {
            if (statusListener != null) {
                statusListener.onStatusChanged(status);
            }
            profileImage.setUserStatus(status);
            profileImage.invalidate();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before anything else, because onViewCreated and the click handlers query it.
        realm = Realm.getDefaultInstance();
        if (getArguments() != null) {
            userId = getArguments().getLong("user");
        } else if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("user");
        }
        // Injection fills session, which onViewCreated reads right away.
        App.from(getContext()).getAppComponent().injectUserDialog(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_dialog_fragment, container, false);
        // Binding fills the view fields and attaches the @OnClick handlers. The Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RealmQuery<User> r = realm.where(User.class);
        r.equalTo("id", userId);

        user = r.findFirst();
        // Returning here keeps the code below from dereferencing a null user.
        if (user == null) {
            dismissAllowingStateLoss();
            return;
        }

        // When the shown user is the signed-in user, both call buttons and the menu are hidden,
        // and the profile button is relabelled for the user's own profile.
        if (session.getUserId() == user.getId()) {
            collectCallButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
            viewProfileButton.setText(R.string.view_my_profile);
            viewProfileButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
        // For a user named Ann aged 30 this yields " Ann,  30"; without an age it is just " Ann".
        StringBuilder otherInfo = new StringBuilder(" ").append(user.getDisplayName());
        Integer age = user.age();
        if (age != null) {
            otherInfo.append(",  ").append(age);
        }
        infoText.setText(otherInfo.toString());

        // The country flag goes at the start of the text and the gender icon at the end.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
                DrawableUtils.getFlagResId(getContext(), user.getCountry()),
                0, user.genderIcon(), 0);

        ViewBinder.bindStatusMessage(introText, user.getStatusMessage());

        profileImage.setUserStatus(user.getStatus());

        ViewBinder.bindReviews(reviewText, user.getScore(), user.getReviews());
        ViewBinder.bindRate(rateText, user.getRate());

        // A remote photo is loaded only when a profile URL exists and the status allows a photo.
        // The placeholder is the female image for any gender value other than the MALE ordinal.
        if (!TextUtils.isEmpty(user.getProfileUrl()) && UserStatus.canShowPhoto(user.getStatus())) {
            b.a.a.c_2 glideRequest = b.a.a.g_2.v(getContext())
                    .z("http://cdn.photos.example/" + user.getProfileUrl());

            glideRequest.I(user.getGender() != GenderFilter.MALE.ordinal() ?
                    R.drawable.empty_profile_female : R.drawable.empty_profile_male);

            glideRequest.G(b_2.SOURCE);
            glideRequest.H();

            // Statuses that call for a blurred photo add a PixelateTransformation with a value of
            // 16.
            if (UserStatus.isPhotoBlurred(user.getStatus())) {
                glideRequest.B(new PixelateTransformation(getContext(), 16));
            }

            glideRequest.p(profileImage);
        } else {
            b.a.a.g_2.g(profileImage);
            b.a.a.c_2 glideRequest = b.a.a.g_2.v(getContext())
                    .y(user.getGender() != GenderFilter.MALE.ordinal() ?
                            R.drawable.empty_profile_female : R.drawable.empty_profile_male);
            glideRequest.H();
            glideRequest.p(profileImage);
        }

        // The fetched status goes to updateUserStatus. A failure is only logged with a message and
        // leaves the avatar unchanged. The subscription is kept so onDestroyView can end it.
        statusSubscription = UserStatusRequest.fetchValue(userId)
                .s(h.h.c.a_2.a())
                .F(status -> updateUserStatus(status.intValue()),
                        error -> i.a.a_2.b(error, "Failed to get a userStatus"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ending the subscription stops its callback from running once the view is gone.
        if (statusSubscription != null) {
            statusSubscription.e();
            statusSubscription = null;
        }

        if (realm != null) {
            realm.close();
        }

        unbinder.unbind();
    }

    @OnClick
    void onClose() {
        dismiss();
    }

    @OnClick
    void onVideCallClick() {
        PermissionsHelper.videoCallWithPermissionCheck(this);
    }

    @OnClick
    void onCollectCallClick() {
        PermissionsHelper.collectCallWithPermissionCheck(this);
    }

    /**
     * Closes this dialog first. The user's own profile opens the editor, and any other user opens
     * the profile screen with the loaded User.
     */
    @OnClick
    void onViewProfileClick() {
        dismiss();
        if (session.getUserId() == user.getId()) {
            EditProfileActivity.launch(getContext());
        } else {
            UserProfileActivity.launchWithUser(getActivity(), user);
        }
    }

    @OnClick
    void onMore(View v) {
        PopupMenu popupMenu = new PopupMenu(getContext(), v, Gravity.RIGHT);
        popupMenu.getMenuInflater().inflate(R.menu.profile, popupMenu.getMenu());
        menu = popupMenu.getMenu();
        checkMenuLoaded();
        RealmQuery<BlockedUser> q = realm.where(BlockedUser.class);
        q.equalTo("id", userId);
        updateBlockMenuTitle(q.findFirst() == null);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    /**
     * Returns true for every item. For send_message, an existing chat with this peer and status 1
     * is opened. Otherwise the dialog closes and a message dialog for the user is shown. When user
     * is also null, nothing happens.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.block) {
            toggleBlock();
        } else if (item.getItemId() == R.id.send_message) {
            RealmQuery<Chat> q = realm.where(Chat.class);
            q.equalTo("peer.id", userId);
            q.equalTo("status", 1);

            final Chat chat = q.findFirst();
            if (chat != null) {
                ChatActivity.startChat(getContext(), chat.getId());
                return true;
            } else if (user != null) {
                dismiss();
                MessageDialogFragment.showProfileDialog(getFragmentManager(), user);
                return true;
            }
        } else if (item.getItemId() == R.id.report) {
            // The report dialog uses the report_options array with three icons, and the chosen
            // option is passed to reportUser.
            ReportDialog reportDialog = new ReportDialog(getContext(),
                    R.string.report_this_user, R.array.report_options,
                    R.drawable.ic_account_alert_grey600_24dp,
                    R.drawable.ic_emoticon_sad_grey600_24dp,
                    R.drawable.ic_eye_off_grey600_24dp);
            reportDialog.setOnOptionSelectedListener(this::reportUser);
            reportDialog.show();
        }
        return true;
    }

    /**
     * Called from updateUserStatus only when the fetched status differs from the one the avatar
     * shows.
     */
    public interface StatusListener {
        void onStatusChanged(int status);
    }
}
