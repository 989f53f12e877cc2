/*
 * Shows the locally stored notifications in a list and acts on them. A tap sets a row's count to 2
 * and opens a screen or dialog chosen by its kind, while a long tap or a menu action stamps sentAt
 * or count on rows. One Realm instance is opened in onCreate, shared by every handler, and closed
 * in onDestroy along with the live query subscription, the friend-request subscription and the
 * last async write. The live query passes each result list to showNotifications, which hands it to
 * NotificationsAdapter and switches between the list and the animated empty view. Every launch
 * intent, first or new, goes through handleIntent, which opens the notification named by the
 * "notification.id" extra as if it had been tapped.
 */
package io.caldador.video.chat.ui.main.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.snackbar.Snackbar;

import h.g_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.AppConstants;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Friend;
import io.caldador.video.chat.data.model.realm.Notification;
import io.caldador.video.chat.grpc.api.account.model.FriendRequestResponse;
import io.caldador.video.chat.proto.message.ResultStatus;
import io.caldador.video.chat.task.api.ChatSendRequest;
import io.caldador.video.chat.service.WriteReviewIntentService;
import io.caldador.video.chat.ui.dialog.ProgressDialogFragment;
import io.caldador.video.chat.ui.dialog.RatePrivateCallDialogFragment;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.exchange.ExchangeActivity;
import io.caldador.video.chat.ui.main.profile.CallReviewsActivity;
import io.caldador.video.chat.ui.main.profile.UserProfileActivity;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.MainLauncher;
import io.caldador.video.chat.util.NotificationUtils;
import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

/**
 * Serves as the adapter's listener for taps and long taps, and as the rating dialog's submit
 * listener, so onSubmit receives the rating built there.
 */
public class NotificationsActivity extends BaseActivity implements NotificationsAdapter.Listener,
        RatePrivateCallDialogFragment.SubmitListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress_holder)
    FrameLayout progressHolder;
    @BindView(R.id.empty_holder)
    View emptyHolder;
    @BindView(R.id.empty_image)
    ImageView emptyImage;

    private NotificationsAdapter adapter;

    /**
     * Both subscriptions are held so onDestroy can release them; friendRequestSubscription is
     * replaced each time a friend request is confirmed.
     */
    private g_2 subscription;
    private g_2 friendRequestSubscription;
    private Realm realm;
    /**
     * Holds only the most recently started async write, which onDestroy cancels; onResume,
     * markAllRead and deleteAll each overwrite it.
     */
    RealmAsyncTask realmTask;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationsActivity.class));
        // The content view is logged to Answers after the activity is started, on every call.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentType("Notifications")
        );
    }

    /**
     * When the main activity is not open, it is started with a fade before finishing, so
     * going back opens the main screen.
     */
    @Override
    public void onBackPressed() {
        App app = App.from(this);
        if (app.isMainActivityOpen()) {
            finish();
        } else {
            startActivity(new Intent(this, AppConstants.MAIN_ACTIVITY_CLASS));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before the layout and the query are set up, because the subscription and
        // handleIntent both read from it; onDestroy closes it.
        realm = Realm.N0();
        setContentView(R.layout.notifications_activity);
        // Must run before setSupportActionBar, because toolbar is a bound field and stays null
        // until binding fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(R.string.title_notifications);

        adapter = new NotificationsAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Rows are sorted by "receivedAt" with the newest first. Each result list goes to
        // showNotifications, and the subscription is kept so onDestroy can release it.
        RealmQuery<Notification> query = realm.V0(Notification.class);
        query.D("sentAt");
        subscription = query.v("receivedAt", Sort.DESCENDING).n()
                .j(RealmResults::a)
                .s(h.h.c.a_2.a())
                .E(this::showNotifications);

        // Runs last because it queries realm and may call onItemClick, which needs the adapter,
        // the views and the subscription already in place.
        handleIntent(getIntent());
    }

    public static Intent createIntent(Context context, String notificationsId) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.putExtra("notification.id", notificationsId);
        // Intents that differ only in extras compare equal under Intent.filterEquals, so a unique
        // time-based action keeps each notification intent distinct.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an instance that already exists opens its notification the same
        // way as at creation.
        handleIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifications, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow reuses the back logic, so it also falls back to the main
            // screen when that screen is not open.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.read_all) {
            markAllRead();
            return true;
        } else if (item.getItemId() == R.id.delete_all) {
            confirmDeleteAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The subscriptions and the pending write are released before the realm they use is
        // closed, and each field is nulled so the checks stay correct.
        super.onDestroy();
        if (subscription != null) {
            subscription.e();
            subscription = null;
        }

        if (friendRequestSubscription != null) {
            friendRequestSubscription.e();
            friendRequestSubscription = null;
        }

        if (realmTask != null) {
            realmTask.cancel();
            realmTask = null;
        }

        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Debug stays enabled only while this screen is in the foreground, because onResume turns
        // it back on.
        App.from(this).setDebugEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.from(this).setDebugEnabled(true);

        if (realm != null) {
            // The lambda's realm is the write's own instance, so rows must be queried from it and
            // not from the field. On every resume, matching rows with count 0 get count 1.
            realmTask = realm.J0(realm -> {
                RealmQuery<Notification> query = realm.V0(Notification.class);
                query.D("sentAt");
                query.i("count", 0);
                for (Notification notification : query.q()) {
                    notification.setCount(1);
                }
            });
        }
    }

    @OnClick
    void onEmptyImageClick() {
        // A tap while the animation is running does nothing, so the animation is not restarted
        // midway; this cast assumes the empty image holds an AnimationDrawable.
        if (!((AnimationDrawable) emptyImage.getDrawable()).isRunning()) {
            ((AnimationDrawable) emptyImage.getDrawable()).start();
        }
    }

    @Override
    public void onItemClick(Notification notification) {

        // Tapping the notification App last posted also clears status-bar notification 4.
        if (notification.getId().equals(App.from(this).getPostedNotificationId())) {
            NotificationManagerCompat.from(this).cancel(4);
        }

        // Always mark the notification as read
        if (notification.getCount() != 2) {
            // Skips the write when count is already 2, so opening a read row again writes nothing
            // to the database.
            realm.I0(realm -> notification.setCount(2));
        }

        int kind = notification.getKind();

        // Each listed kind opens its own target and returns. For example, kind 500 shows the
        // friend-request dialog and kind 1002 opens ExchangeActivity, while an unlisted kind such
        // as 999 falls through to the generic dialog.
        switch (kind) {
            case 500: {
                showFriendRequestDialog(notification);
                return;
            }

            case 400:
            case 401:
            case 501: {
                UserProfileActivity.launchById(this, notification.getUserId());

                Bundle event = new Bundle();
                event.putString("user_id", String.valueOf(notification.getId()));
                event.putString("from", "Notification");
                return;
            }

            case 700: {
                CallReviewsActivity.start(this);
                return;
            }

            case 701: {
                showRatingDialog(notification);
                return;
            }

            case 1000:
            case 1001:
            case 1003:
            case 1004: {
                StoreActivity.start(this);
                return;
            }
            case 1002: {
                ExchangeActivity.start(this);
                return;
            }

            case 902: {
                MainLauncher.launchSuspension(this);
                return;
            }
        }
        // Reached only for kinds with no case above, because every case returns.
        showNotificationDialog(notification);
    }

    @Override
    public void onItemLongClick(Notification item) {
        // Stops a dialog from being shown on an activity that is already finishing.
        if (!isFinishing()) {
            androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
            builder.g(R.string.delete_this_notification);
            // Despite its name, markNotificationRead stamps sentAt with the current time; Cancel
            // just closes the dialog.
            builder.m(R.string.btn_delete, (dialog, which) -> markNotificationRead(item, dialog, which));
            builder.i(android.R.string.cancel, null);
            builder.t();
        }
    }

    @Override
    public void onSubmit(DialogInterface dialog, ResultStatus review) {
        // The dialog is dismissed first, then the rating from the dialog is handed to
        // WriteReviewIntentService.
        dialog.dismiss();
        String detail = review.detail;
        int code = review.code;
        boolean success = review.success;
        WriteReviewIntentService.startReview(this, review);
    }

    private void handleIntent(Intent intent) {
        // Runs for every intent, whether or not it carries a notification id, and is followed by
        // clearing status-bar notification 4.
        NotificationUtils.markNotificationRead(intent);

        // Always clear notifications on launch
        NotificationManagerCompat.from(this).cancel(4);
        // The id is put in the extra by createIntent. If the extra is missing, or no stored row
        // has that id, the method ends here.
        String notificationId = intent.getStringExtra("notification.id");
        if (notificationId != null) {
            RealmQuery<Notification> query = realm.V0(Notification.class);
            query.k("id", notificationId);
            Notification notification = query.w();
            if (notification != null) {
                // A matching row takes the same path as a tap in the list, and the click is then
                // logged with the row's type name.
                onItemClick(notification);
                Answers.getInstance().logCustom(new CustomEvent("Notification Click")
                        .putCustomAttribute("Type", NotificationUtils.getTypeName(notification.getKind()))
                );
            }
        }
    }

    private void showFriendRequestDialog(Notification notification) {
        if (!isFinishing()) {
            androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
            String message = getString(R.string.friend_request_message, notification.getDisplayName());
            builder.h(message);
            // Confirm sends the request through confirmFriendRequest, Not now only closes the
            // dialog, and Delete goes to deleteNotification.
            builder.m(R.string.btn_confirm, (dialog, which) -> confirmFriendRequest(notification, dialog, which));
            builder.k(R.string.btn_not_now, null);
            builder.i(R.string.btn_delete, (dialog, which) -> deleteNotification(notification, dialog, which));
            builder.t();
        }
    }

    private void showRatingDialog(Notification notification) {
        RatePrivateCallDialogFragment fragment = RatePrivateCallDialogFragment.newInstance(notification.getImageUrl());
        // The activity registers itself so that submitting the rating reaches onSubmit; the
        // fragment is shown under the tag "rate".
        fragment.setSubmitListener(this);
        fragment.show(getSupportFragmentManager(), "rate");
    }

    private void showNotifications(List<Notification> notifications) {
        // Called once for each list the live query emits; the progress view is hidden as soon as
        // the first result arrives.
        if (progressHolder != null) {
            progressHolder.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.call(notifications);
        }

        // An empty result starts the empty-state animation and hides the list, and any later
        // non-empty result stops the animation and shows the list again.
        if (notifications.size() == 0) {
            ((AnimationDrawable) emptyImage.getDrawable()).start();
            emptyHolder.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            ((AnimationDrawable) emptyImage.getDrawable()).stop();
            emptyHolder.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    private void confirmFriendRequest(Notification notification, DialogInterface dialog, int which) {
        final long userId = notification.getUserId();
        // Shown before the request is sent; both the success handler and the error handler dismiss
        // it.
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(getString(R.string.updating));
        progress.showFragment(getSupportFragmentManager());
        // userId is copied into a final local variable so both lambdas capture the value, and the
        // subscription is kept for onDestroy.
        friendRequestSubscription = ChatSendRequest.create(userId, 0)
                .s(h.h.c.a_2.a())
                .F(friendRequestResult ->
                                saveFriendResult(userId, notification, progress, friendRequestResult)
                        , error -> showFriendRequestError(progress, error));
    }

    private void showNotificationDialog(Notification notification) {
        androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
        builder.r(NotificationUtils.getTitle(this, notification.getKind()));
        builder.h(Html.fromHtml(NotificationUtils.getHtmlMessage(this, notification)));
        builder.k(R.string.settings_ask_a_question, this::openSupport);
        builder.m(android.R.string.ok, null);
        builder.f(NotificationUtils.getIcon(this, notification, 20));

        // Make links clickable in the message
        TextView view = (TextView) builder.t().findViewById(android.R.id.message);
        // The message view can be absent from the dialog, so links are made clickable only when it
        // is found.
        if (view != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void showFriendRequestError(ProgressDialogFragment progress, Throwable error) {
        String message = ErrorMessages.getErrorMessage(this, error, null);
        // The Snackbar needs the list as its anchor, so it is skipped once the bindings have been
        // cleared, but progress is still dismissed.
        if (list != null) {
            Snackbar.make(list, message, Snackbar.LENGTH_SHORT).show();
        }
        progress.dismiss();
    }

    private void saveFriendResult(long userId,
                                  Notification notification,
                                  ProgressDialogFragment progress,
                                  FriendRequestResponse result) {
        realm.I0(realm -> {
            // Any friendSince value above 0 becomes a Date, and 0 or a negative value gives null.
            // For example, friendSince 0 stores a Friend whose second argument is null.
            realm.B0(new Friend(
                    userId,
                    result.friendSince > 0L ? new Date(result.friendSince) : null,
                    null
            ));

            // Inside the same write, the notification's sentAt is stamped together with the new
            // Friend row.
            notification.setSentAt(new Date());
        });

        // Dismissed only after the write call returns, so the progress dialog covers the whole
        // save.
        progress.dismiss();
    }

    private void deleteNotification(Notification notification, DialogInterface dialog, int which) {
        // The Delete button of the friend-request dialog ends up here, and addFriend does the
        // work.
        realm.I0(r -> addFriend(notification, r));
    }

    private void addFriend(Notification notification, Realm realm) {
        long userId = notification.getUserId();
        // Stores a Friend whose third argument is the current date, where saveFriendResult passes
        // null there, and then stamps sentAt on the notification.
        this.realm.B0(new Friend(userId, null, new Date()));
        notification.setSentAt(new Date());
    }

    private void openSupport(DialogInterface dialog, int which) {
        MainLauncher.launchSupport(this);
    }

    private void markNotificationRead(Notification notification,
                                      DialogInterface dialog,
                                      int which) {
        // Stamps sentAt on this single notification with the current time.
        realm.I0(realm -> notification.setSentAt(new Date()));
    }

    private void markAllRead() {
        // Clears status-bar notification 4, then sets count to 2 on the matched rows in an async
        // write and logs the action.
        NotificationManagerCompat.from(this).cancel(4);
        realmTask = realm.J0(realm -> {
            RealmQuery<Notification> query = realm.V0(Notification.class);
            query.F("count", 2);
            query.D("sentAt");
            for (Notification notification : query.q()) {
                notification.setCount(2);
            }

        });
        Answers.getInstance().logCustom(new CustomEvent("Read All Notifications"));
    }

    private void confirmDeleteAll() {
        if (!isFinishing()) {
            androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
            builder.g(R.string.delete_all_notifications);
            builder.m(R.string.btn_delete, this::deleteAll);
            builder.i(android.R.string.cancel, null);
            builder.t();
        }
    }

    private void deleteAll(DialogInterface dialog, int which) {
        NotificationManagerCompat.from(this).cancel(4);
        // Stamps sentAt with the current time on every matched row in an async write kept in
        // realmTask, so onDestroy can cancel it.
        realmTask = realm.J0(realm -> {
            RealmQuery<Notification> query = realm.V0(Notification.class);
            query.D("sentAt");
            for (Notification notification : query.q()) {
                notification.setSentAt(new Date());
            }
        });
        Answers.getInstance().logCustom(new CustomEvent("Delete All Notifications"));
    }

}
