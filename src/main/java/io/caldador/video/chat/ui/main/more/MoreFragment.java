/*
 * Shows the current user's avatar, display name and status message, with entries for the store,
 * exchange, settings, profile editing, an attendance request and a partner-app link. ButterKnife
 * binds the view fields in onCreateView, and the session is injected in onCreate. Both feed the
 * three update methods, which run once the view exists and again on each IntHolder event from
 * EventBus. The attendance request keeps its handle in attendanceSubscription. While that field is
 * non-null, further taps are ignored; each attendance callback and onDestroyView clears it.
 */
package io.caldador.video.chat.ui.main.more;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import h.g_2;
import h.h.c.a_2;

import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.model.IntHolder;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.task.api.CreateItemRequest;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.exchange.ExchangeActivity;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivity;
import io.caldador.video.chat.ui.main.profile.EditProfileActivity;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.ViewUtils;
import io.caldador.video.chat.util.glide.CircleTransformation;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends BaseFragment {

    @BindView(R.id.store) TextView storeText;
    @BindView(R.id.exchange) TextView exchangeText;
    @BindView(R.id.settings) TextView settingsText;
    @BindView(R.id.profile_image) ImageView profileImage;
    @BindView(R.id.display_name) TextView displayName;
    @BindView(R.id.status_message) TextView statusMessage;
    @BindView(R.id.attendance_message) TextView attendanceMessage;
    /**
     * Assigned by MoreFragment_MembersInjector, which is why it is package-private rather than
     * private; every update method checks it for null, so calls before injection change nothing.
     */
    SessionManager userSession;
    private Unbinder unbinder;
    /**
     * Non-null only between a tap in onAttendanceClick and the first of the two callbacks or
     * onDestroyView, each of which calls e() on it and resets it to null.
     */
    private g_2 attendanceSubscription;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed here rather than in onCreate because the bound views exist only after
        // onCreateView; each of the three calls reads the session on its own, so their order does
        // not matter.
        updateProfileImage();
        updateDisplayName();
        updateStatusMessage();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.from(getContext()).getAppComponent().injectMore(this);
        // Registration lasts until onDestroy. Events that arrive while views are unbound fall
        // through the null checks in the update methods.
        EventBus.getDefault().register(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.more_fragment, container, false);
        // Must precede the tinting below, which dereferences the bound TextViews; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);

        int primaryColor = ResourcesCompat.getColor(
                getContext().getResources(),
                R.color.primary,
                getContext().getTheme());

        // Index 1 of getCompoundDrawables is the top drawable, and SRC_IN recolours its opaque
        // pixels with the primary colour; each of the three entries must define a top drawable, or
        // that slot is null.
        storeText.getCompoundDrawables()[1].setColorFilter(
                primaryColor,
                PorterDuff.Mode.SRC_IN
        );
        exchangeText.getCompoundDrawables()[1].setColorFilter(
                primaryColor,
                PorterDuff.Mode.SRC_IN
        );
        settingsText.getCompoundDrawables()[1].setColorFilter(
                primaryColor,
                PorterDuff.Mode.SRC_IN
        );

        // The partner app entry is shown only for the Korean locale
        if (!Locale.getDefault().equals(Locale.KOREA)) {
            // Locale.equals compares language, country and variant, so only ko_KR with no variant
            // keeps the entry; plain ko or en_KR hides it.
            View moreHolder = root.findViewById(R.id.app_more_holder);
            moreHolder.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset to null so that a fresh view can start a new request; this runs before unbinding
        // the fields.
        if (attendanceSubscription != null) {
            attendanceSubscription.e();
            attendanceSubscription = null;
        }
        // Sets every @BindView field to null, which the update methods and attendance callbacks
        // then see.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The profile keeps following updates while the pager holds the fragment without a view.
        EventBus.getDefault().unregister(this);
    }

    @OnClick void onAttendanceClick() {
        // A pending request ignores repeated taps until a callback or onDestroyView clears the
        // handle.
        if (attendanceSubscription != null) {
            return;
        }

        attendanceMessage.setText(R.string.wait_for_sec);
        // The cast needs dancing_ellipsis to be an animation-list; it is shown to the right of the
        // text and started, and stays until a callback clears the compound drawables.
        AnimationDrawable dancingEllipsis = (AnimationDrawable) ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.dancing_ellipsis,
                getContext().getTheme()
        );
        ViewUtils.setRightDrawable(
                attendanceMessage,dancingEllipsis
        );
        dancingEllipsis.start();

        // A result goes to onAttendanceSuccess and a failure to onAttendanceError; the returned
        // handle is kept for onAttendanceClick's guard and for the e() calls that clear it.
        attendanceSubscription = CreateItemRequest.create()
                .s(a_2.a())
                .F(this::onAttendanceSuccess, this::onAttendanceError);
    }

    @OnClick void onExchangeClick() {
        ExchangeActivity.start(getContext());
    }

    @OnClick void onProfileClick() {
        EditProfileActivity.launch(getContext());
    }

    /**
     * Runs on the main thread because the updates touch views; any other value falls through the
     * switch and changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdated(IntHolder holder) {
        // 0: display name, 8: profile image, 1: status message
        switch (holder.value) {
            case 0:
                updateDisplayName();
                break;
            case 8:
                updateProfileImage();
                break;
            case 1:
                updateStatusMessage();
                break;
        }
    }

    @OnClick void onSettingsClick() {
        SettingsActivity.start(getContext());
    }

    @OnClick void onStoreClick() {
        StoreActivity.start(getContext());
    }

    private void onAttendanceSuccess(AttendResponse response) {
        // Null after onDestroyView has unbound the view; the handle is still cleared and the event
        // still logged.
        if (attendanceMessage != null) {
            attendanceMessage.setText(R.string.attendance_completed);
            ViewUtils.clearCompoundDrawables(attendanceMessage);
        }
        attendanceSubscription.e();
        attendanceSubscription = null;
        // Logged only on success; the error path records no event.
        Answers.getInstance().logCustom(new CustomEvent("Attendance"));
    }

    private void onAttendanceError(Throwable t) {
        // attendanceErrorMessage is passed so that a gRPC Status carried by the failure can be
        // turned into text.
        String message = ErrorMessages.getErrorMessage(
                getContext(),
                t,
                this::attendanceErrorMessage
        );

        if (attendanceMessage != null) {
            attendanceMessage.setText(message);
            ViewUtils.clearCompoundDrawables(attendanceMessage);
        }
        // Clearing the handle here, as on success, lets the user tap again after a failure.
        attendanceSubscription.e();
        attendanceSubscription = null;
    }

    private String attendanceErrorMessage(Status status) {
        // ALREADY_EXISTS maps to the duplicate-attendance text; any other code, e.g. UNAVAILABLE,
        // gets the generic error string.
        if (status.getCode() == Status.Code.ALREADY_EXISTS) {
            return getString(R.string.attendance_duplicated);
        }
        else {
            return getString(R.string.error_unknown);
        }
    }

    private void updateDisplayName() {
        if (userSession != null && displayName != null && statusMessage != null) {
            // A missing user leaves the previous name on screen.
            if (userSession.getUser() != null) {
                User user = userSession.getUser();
                displayName.setText(user.getDisplayName());
            }
        }
    }

    private void updateProfileImage() {
        if (userSession != null && profileImage != null) {
            User user = userSession.getUser();
            if (profileImage == null || user == null) return;
            // getContext() is null once the fragment is detached, which can happen while it is
            // still registered on EventBus; CircleTransformation needs a context.
            if (getContext() != null) {
                ViewBinder.loadAvatarNoPlaceholder(profileImage,
                        user.getDisplayName(),
                        user.getColor(),
                        user.getProfileUrl(),
                        new CircleTransformation(getContext()));
            }
        }
    }

    private void updateStatusMessage() {
        if (userSession != null) {
            User user = userSession.getUser();
            if (user != null && statusMessage != null) {
                ViewBinder.setStatusMessage(statusMessage, user.getStatusMessage());
            }
        }
    }

    @OnClick void onVotoxClick() {
        // The referrer value is percent-encoded (%3D for =, %26 for &) so its own pairs stay one
        // parameter inside the outer query string.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp" +
                "&referrer=utm_source%3Dexampleapp%26utm_medium%3Dcpc%26utm_content%3Dmore"));
        startActivity(intent);

        // Runs after startActivity returns, so the event is recorded only if the launch did not
        // throw.
        Answers.getInstance().logCustom(new CustomEvent("House Ad")
                .putCustomAttribute("Name", "PartnerApp"));
    }

}
