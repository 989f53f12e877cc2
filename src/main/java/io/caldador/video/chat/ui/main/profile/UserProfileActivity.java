/*
 * Shows another user's profile, chosen by an id that arrives in the launching intent, sometimes
 * together with a parceled User that is bound at once. A RealmQuery on User with "id" and userId
 * feeds onUserLoaded; its first result starts the single network load, and every fetched or stored
 * profile passes through bindUser. bindUser fills the header, the toolbars and both pager
 * fragments, and onUserFetched also writes the profile back into the active chat. Header and
 * toolbar colors follow the user's color and the app bar's collapse state. FAB visibility, pushed
 * on each layout pass, drives menu invalidation. onDestroy releases every subscription, the
 * pending write and the Realm.
 */
package io.caldador.video.chat.ui.main.profile;

import a.f.k.b0;
import a.f.k.t;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l;
import androidx.viewpager.widget.ViewPager;

import b.a.a.r.f_2;
import b.a.a.r.j.j;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import h.g_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Friend;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.task.api.UserInfoRequest;
import io.caldador.video.chat.service.ReportIntentService;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.call.OutgoingCallActivity;
import io.caldador.video.chat.ui.dialog.MessageDialogFragment;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.ui.widget.dialog.ReportDialog;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DisplayUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

public class UserProfileActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener
        , View.OnTouchListener, ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Profile currently shown. It may come from the intent, the stored query or the network, and
	 * stays null until one of them arrives; the call, block and message paths check it for null.
	 */
	User user;
	/**
	 * Taken from the "u.id" extra; a negative value means the extra was missing, and onCreate then
	 * finishes.
	 */
	long userId;
	/**
	 * Last color handled by applyColor, used to skip repeats. It starts at 0, so a user color of 0
	 * is skipped on the first call.
	 */
	int userColor;
	int textColor;
	/**
	 * Kept so that onDestroy can cancel a write still pending from onUserFetched.
	 */
	RealmAsyncTask writeTask;
	/**
	 * Title and subtitle TextViews that setupViews takes out of profileToolbar by child index;
	 * bindUser and applyTextColors style them.
	 */
	TextView nameView;
	TextView statusView;

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.profile_toolbar)
	Toolbar profileToolbar;
	@BindView(R.id.appbar)
	AppBarLayout appBarLayout;
	@BindView(R.id.collapsing_toolbar)
	CollapsingToolbarLayout collapsingToolbar;
	@BindView(R.id.tabs)
	TabLayout tabs;
	@BindView(R.id.pager)
	ViewPager pager;
	@BindView(R.id.fab)
	FloatingActionButton fab;
	@BindView(R.id.profile_photo_cover)
	View cover;
	@BindView(R.id.profile_image)
	ImageView profileImage;

	/**
	 * Receives the FAB's visibility from onGlobalLayout; the stream onCreate builds on it ends in
	 * onVisibilityChanged, which rebuilds the menu.
	 */
	private h.n.b_2<Boolean> fabVisibleSubject = h.n.b_2.Q();
	private ProfileFragment profileFragment;
	private CallReviewsFragment reviewsFragment;
	private Menu optionsMenu;
	private Realm realm;
	private boolean isDarkColor;
	private boolean isCollapsed = false;
	/**
	 * 16dp, set in onCreate. The tabs get this bottom padding only while the app bar is expanded.
	 */
	private int tabsPaddingBottom;
	/**
	 * Guards loadProfile so that the network fetch starts once, however often the stored user
	 * query reports.
	 */
	private boolean profileLoaded = false;

	//listen to user change by id, fetch full user and user friend change
	private g_2 userQuerySubscription;
	private g_2 profileSubscription;
	private g_2 friendSubscription;
	private g_2 visibilitySubscription;

	/**
	 * Last tint recorded by tintToolbarIcons, used to skip repeats; it starts at 0.
	 */
	private int toolbarIconColor;
	private boolean isViewerFemale = false;
	/**
	 * Set by applyTextColors; once true, onOffsetChanged stops switching the tab and icon colors
	 * on collapse and expand.
	 */
	private boolean toolbarColorApplied;

	/**
	 * Runs inside the write started by onUserFetched, using the realm handed to that lambda. After
	 * passing the friend to it, it copies color, photo URL and display name onto the Chat whose
	 * "peer.id" is userId and whose "status" is 1, if such a chat exists.
	 */
	private void updateChat(User friend, Realm realm) {
		realm.T0(friend);

		RealmQuery query = realm.V0(Chat.class);
		query.j("peer.id", userId);
		query.i("status", 1);
		Chat chat = (Chat) query.w();
		if (chat != null) {
			chat.setColor(friend.getColor());
			chat.setAvatarUrl(friend.getProfileUrl());
			chat.setDisplayName(friend.getDisplayName());
		}
	}

	/**
	 * Builds the record from the bound user's name, photo URL and color; nothing is written while
	 * no user is bound yet.
	 */
	private void addBlockedUser(Realm realm) {
		if (user != null) {
			this.realm.B0(new BlockedUser(userId, user.getDisplayName(), user.getProfileUrl(), user.getColor()));
		}
	}

	private void onVisibilityChanged(Boolean visible) {
		supportInvalidateOptionsMenu();
	}

	/**
	 * The first report always starts the network load, even when no row is stored; later reports
	 * only rebind. For example, an empty first result calls loadProfile, and a later result with
	 * one row is bound without fetching again.
	 */
	private void onUserLoaded(RealmResults results) {
		if (results.size() > 0) {
			if (!profileLoaded) {
				profileLoaded = true;
				loadProfile();
			}
			bindUser((User) results.get(0));
		} else if (!profileLoaded) {
			profileLoaded = true;
			loadProfile();
		}
	}

	private void onFriendsChanged(RealmResults rawFriends) {
		refreshMenu();
	}

	private void reportUser(int reason) {
		ReportIntentService.startUserReport(this, userId, reason);
	}

	/**
	 * Success goes to onUserFetched. A failure only goes to the error handler with a message, and
	 * the screen keeps whatever it already shows.
	 */
	private void loadProfile() {
		profileSubscription = UserInfoRequest.create(userId)
				.s(h.h.c.a_2.a())
				.F(user -> onUserFetched(user)
						, e -> i.a.a_2.b(e, "Failed to load user's profile")
				);
	}

	/**
	 * Block state is read from the BlockedUser stored for userId, the menu title is set from that
	 * state before the write, and the write then toggles it.
	 */
	private void toggleBlock() {
		RealmQuery query = realm.V0(BlockedUser.class);
		query.j("id", userId);
		final BlockedUser blockedUser = (BlockedUser) query.w();

		updateBlockMenuItem(blockedUser == null);

		optionsMenu.findItem(R.id.block)
				.setTitle(blockedUser != null ? R.string.menu_block : R.string.menu_unblock);

		// An existing record is deleted (unblock); otherwise one is created from the bound user.
		if (blockedUser != null) {
			realm.I0(realm -> blockedUser.deleteFromRealm());
		} else {
			realm.I0(realm -> addBlockedUser(realm));
		}
	}

	/**
	 * Must run after ButterKnife.bind and before any bindUser call, because bindUser uses
	 * nameView, statusView and the two fragments created here.
	 */
	private void setupViews() {
		setSupportActionBar(toolbar);
		// A non-empty placeholder title makes Toolbar add its title TextView, which the next lines
		// reach by child index.
		setTitle(" ");
		profileToolbar.setTitle(" ");

		// Female viewers get the collect-call icon; onFabClick makes the same gender choice when
		// starting a call.
		if (isViewerFemale) {
			fab.setImageResource(R.drawable.ic_collect_call_white_24dp);
		}

		nameView = (TextView) profileToolbar.getChildAt(1);
		nameView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this, 4f));

		profileToolbar.setSubtitle(" ");
		// The subtitle view is expected at child index 2, after the title view at index 1; the
		// 28dp left padding offsets it from the name's gender icon.
		statusView = (TextView) profileToolbar.getChildAt(2);
		statusView.setPadding((int) DisplayUtils.dpToPx(this, 28f), 0, 0, 0);

		collapsingToolbar.setTitleEnabled(false);

		appBarLayout.addOnOffsetChangedListener(this);

		profileFragment = ProfileFragment.newInstance();
		reviewsFragment = CallReviewsFragment.newInstance();

		ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(this);
		tabs.setupWithViewPager(pager);
	}

	/**
	 * Needs optionsMenu to be set, so it may only run after onCreateOptionsMenu. true shows the
	 * "block" title, false the "unblock" title.
	 */
	private void updateBlockMenuItem(boolean canBlock) {
		optionsMenu.findItem(R.id.block)
				.setTitle(canBlock ? R.string.menu_block : R.string.menu_unblock);
	}

	/**
	 * Example: binding a user with color C sets the scrim, FAB tint and a darkened ripple, and
	 * stores the isLightColor result and a contrast text color; binding the same C again returns
	 * at once.
	 */
	private void applyColor(int colorRes) {
		if (userColor == colorRes) {
			//already applied
			return;
		}

		userColor = colorRes;
		isDarkColor = ColorUtils.isLightColor(colorRes);
		textColor = ColorUtils.contrastTextColor(colorRes);
		collapsingToolbar.setContentScrimColor(colorRes);
		fab.setColorFilter(colorRes);
		fab.setRippleColor(ColorUtils.darken(colorRes));
	}

	private void refreshMenu() {
		if (optionsMenu == null) {
			return;
		}
	}

	/**
	 * Called from onCreate, onUserLoaded and onUserFetched, so it may run several times for one
	 * screen. The title reads "name, age", and any gender other than MALE gets the female icon.
	 */
	private void bindUser(User profile) {
		user = profile;
		profileToolbar.setTitle(profile.getDisplayName() + ", "
				+ profile.age());
		if (nameView != null) {
			nameView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(profile.getGender() == GenderFilter.MALE.ordinal() ?
							R.drawable.ic_gender_male_white_24dp
							: R.drawable.ic_gender_female_white_24dp)
					, null, null, null);
		}
		if (statusView != null) {
			// The status text is built from the status code and the last login time in
			// milliseconds.
			statusView.setText(UserStatus.statusText(this, profile.getStatus(), profile.getLogined().getTime()));
		}
		applyColor(profile.getColor());

		// A letter tile from the name and color serves as the placeholder, and as the only image
		// when no photo may be shown.
		final LetterTileDrawable letter = new LetterTileDrawable();
		letter.configure(profile.getDisplayName(), profile.getColor(), false);

		// The photo is loaded only when a URL exists and the status passes isProfileOpen; every
		// other case gets the letter tile.
		if (!TextUtils.isEmpty(profile.getProfileUrl()) && UserStatus.isProfileOpen(profile.getStatus())) {
			b.a.a.c_2 showProfile
					= b.a.a.g_2.x(this)
					.z(profile.profileUrl());
			showProfile.O(letter);
			showProfile.G(b.a.a.n.i.b_2.SOURCE);
			showProfile.L(new f_2<String, b.a.a.n.k.e.b_2>() {
				@Override
				public boolean b(Exception e, String model, j<b.a.a.n.k.e.b_2> target, boolean isFirstResource) {
					// On failure the header keeps the letter tile, so the text-color tint is
					// applied just as in the no-photo branch.
					if (isDarkColor) {
						tintToolbarIcons(textColor);
						applyTextColors();
					}
					profileImage.postInvalidateDelayed(200);
					return false;
				}

				@Override
				public boolean a(b.a.a.n.k.e.b_2 resource, String model, j<b.a.a.n.k.e.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
					// The touch listener is added only after a photo loads, so the cover toggling
					// in onTouch applies only to real photos.
					cover.setVisibility(View.VISIBLE);
					profileImage.setOnTouchListener(UserProfileActivity.this);
					return false;
				}
			});
			showProfile.p(profileImage);
		} else {
			profileImage.setImageDrawable(letter);

			if (isDarkColor) {
				tintToolbarIcons(textColor);
				applyTextColors();
			}
		}

		profileFragment.onUserLoaded(profile);
		reviewsFragment.onUserLoaded(profile);
	}

	/**
	 * Only the id is passed, so the header stays empty until the stored user or the network fetch
	 * arrives.
	 */
	public static void launchById(Context context, long friendId) {
		Intent launcher = new Intent(context, UserProfileActivity.class);
		launcher.putExtra("u.id", friendId);
		context.startActivity(launcher);
	}

	/**
	 * Also parcels the user, which onCreate binds before any query or fetch reports.
	 */
	public static void launchWithUser(Context context, User user) {
		Intent launcher = new Intent(context, UserProfileActivity.class);
		launcher.putExtra("u.id", user.getId());
		launcher.putExtra("user", Parcels.wrap(user));
		context.startActivity(launcher);
	}

	/**
	 * Does nothing while no user is bound. Away users get a snackbar instead of a call;
	 * collect_call asks only for camera permission, and any other item asks for camera and audio.
	 */
	private void startCall(int menuId) {
		if (user != null) {

			if (UserStatus.isAway(user.getStatus())) {
				Snackbar.make(fab, R.string.user_away, Snackbar.LENGTH_SHORT).show();
				return;
			}

			if (menuId == R.id.collect_call) {
				//collect call
				ProfilePermissions.requestCameraPermissions(this);
			} else {
				//video call
				ProfilePermissions.requestCameraAudioPermissions(this);
			}
		}
	}

	/**
	 * Records the color only when the menu exists and nothing threw, so an earlier call without a
	 * menu, or one that failed, is tried again on the next request. It expects the overflow
	 * ActionMenuView as the last toolbar child and an ImageView as child 0.
	 */
	private void tintToolbarIcons(int color) {
		if (toolbarIconColor == color) {
			//already applied
			return;
		}

		try {
			if (optionsMenu != null) {
				//overflow icon
				View overflow = toolbar.getChildAt(toolbar.getChildCount() - 1);
				if (overflow instanceof ActionMenuView) {
					Drawable drawable = ((ActionMenuView) overflow).getOverflowIcon();

					PorterDuffColorFilter colorFilter =
							new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
					((ImageView) toolbar.getChildAt(0)).setColorFilter(colorFilter);
					if (drawable != null) drawable.setColorFilter(colorFilter);

					MenuItem sendMessage = optionsMenu.findItem(R.id.send_message);
					if (sendMessage != null && sendMessage.getIcon() != null) {
						sendMessage.getIcon().mutate().setColorFilter(colorFilter);
					}
				}

				toolbarIconColor = color;
			}
		} catch (Exception e) {
			//ignored
		}
	}

	/**
	 * Needs nameView to hold a left compound drawable, which bindUser sets before calling this.
	 */
	private void applyTextColors() {
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
		((ImageView) toolbar.getChildAt(0)).setColorFilter(colorFilter);
		nameView.getCompoundDrawables()[0].mutate().setColorFilter(colorFilter);
		nameView.setTextColor(textColor);
		// The AND keeps the RGB of textColor and caps alpha at 0xaa. Example: black 0xff000000
		// becomes 0xaa000000, about two-thirds opaque.
		statusView.setTextColor(0xaaffffff & textColor);
		tabs.setTabTextColors(Color.GRAY, Color.DKGRAY);
		tabs.setSelectedTabIndicatorColor(Color.DKGRAY);
		toolbarColorApplied = true;
	}

	/**
	 * Returns false only when "u.id" is absent or negative; the "user" extra is optional.
	 */
	private boolean readIntentExtras(Intent intent) {
		userId = intent.getLongExtra("u.id", -1);
		if (userId < 0) {
			return false;
		}

		if (intent.hasExtra("user")) {
			user = Parcels.unwrap(intent.getParcelableExtra("user"));
		}

		return true;
	}

	/**
	 * Binds at once without waiting for the write. The returned RealmAsyncTask is kept so
	 * onDestroy can cancel it.
	 */
	private void onUserFetched(User user) {
		writeTask = realm.J0(realm -> {
			updateChat(user, realm);
		});
		bindUser(user);
	}

	void showPermissionRationale() {
		AlertDialog.Builder builder = DialogUtils.createPermissionDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);
		builder.setMessage(getString(R.string.permission_video_call)
				+ " " + getString(R.string.permission_video_call_never_show));
		builder.show();
	}

	/**
	 * Shows nothing once the activity is finishing. The two buttons forward to the callback's a()
	 * and cancel().
	 */
	void showPermissionDialog(g.a.b_2 callback) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = DialogUtils.buildImageDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp);
			builder.setMessage(R.string.permission_video_call);
			builder.setPositiveButton(R.string.btn_continue, (dialog, which) -> callback.a());
			builder.setNegativeButton(R.string.btn_not_now, (dialog, which) -> callback.cancel());
			builder.show();
		}
	}

	void startOutgoingCall() {
		OutgoingCallActivity.startCollectCall(this, user);
	}

	void startOutgoingVideoCall() {
		OutgoingCallActivity.startCall(this, user);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// The collapse threshold is scrollRange plus the top inset.
		int scrollRange = t.A(collapsingToolbar) * 2;

		boolean newOffset;
		int topInset = 0;
		try {
			// The inset is read reflectively from CollapsingToolbarLayout's private mLastInsets
			// field; any failure leaves topInset at 0.
			Field insetField = collapsingToolbar.getClass().getDeclaredField("mLastInsets");
			insetField.setAccessible(true);
			b0 lastInsets = (b0) insetField.get(collapsingToolbar);
			if (lastInsets != null) {
				topInset = lastInsets.h();
			}
		} catch (Exception e) {
			//ignore
		}

		// Example: height 600 and offset -450 leave 150 visible; with a threshold of 200 this
		// counts as collapsed.
		if (collapsingToolbar.getHeight() + verticalOffset < (scrollRange + topInset)) {
			// collapsed
			newOffset = true;
		} else {
			// expanded
			newOffset = false;
		}

		// Work happens only on a transition between expanded and collapsed, not on every scroll
		// step.
		if (isCollapsed != newOffset) {
			//offset changed
			isCollapsed = newOffset;

			if (isDarkColor && !toolbarColorApplied) {
				if (newOffset) {
					tabs.setTabTextColors(Color.GRAY, Color.DKGRAY);
					tabs.setSelectedTabIndicatorColor(Color.DKGRAY);
					tintToolbarIcons(Color.DKGRAY);
				} else {
					tabs.setTabTextColors(statusView.getCurrentTextColor(), Color.WHITE);
					tabs.setSelectedTabIndicatorColor(Color.WHITE);
					tintToolbarIcons(Color.WHITE);
				}

				if (topInset > 0) {
					t.b0(collapsingToolbar);
				}
			}

			// Expanded tabs get 16dp of bottom padding, collapsed tabs none.
			tabs.setPadding(0, 0, 0, isCollapsed ? 0 : tabsPaddingBottom);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Realm is opened before the early finish below, so onDestroy still has one to close.
		realm = Realm.N0();
		realm.r0(true);

		setContentView(R.layout.user_profile_activity);
		ButterKnife.bind(this);

		if (!readIntentExtras(getIntent()) || App.from(this).dataManager.isLoggedOut()) {
			finish();
			return;
		}

		// Must be set before setupViews and onPrepareOptionsMenu, which choose the FAB icon and
		// call items from it.
		isViewerFemale = App.from(this).dataManager.getUser().getGender() == GenderFilter.FEMALE.ordinal();
		tabsPaddingBottom = (int) DisplayUtils.dpToPx(this, 16f);

		setupViews();

		//bind received user
		if (user != null) {
			// Shows the parceled user at once; query and network results later replace it.
			bindUser(user);
		}

		visibilitySubscription = fabVisibleSubject.e()
				.I(200, TimeUnit.MILLISECONDS)
				.s(h.h.c.a_2.a())
				.E(visible -> onVisibilityChanged(visible));

		RealmQuery<User> query = realm.V0(User.class);
		query.j("id", userId);
		h.i.f_2<RealmResults, Boolean> loadedFilter = RealmResults::a;
		userQuerySubscription = query.r().n().j(loadedFilter)
				.s(h.h.c.a_2.a())
				.E(nullable -> onUserLoaded(nullable));

		RealmQuery<Friend> friend = realm.V0(Friend.class);
		friend.j("id", userId);
		friendSubscription = friend.r().n().j(loadedFilter)
				.s(h.h.c.a_2.a())
				.E(nullable -> onFriendsChanged(nullable));
	}

	/**
	 * With a photo shown over the expanded header and isDarkColor set, icons are tinted white;
	 * otherwise they get the contrast color of the user's color.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile, menu);
		optionsMenu = menu;

		if (user != null) {
			if (isDarkColor && !isCollapsed && !TextUtils.isEmpty(user.getProfileUrl())
					&& UserStatus.isProfileOpen(user.getStatus())) {
				tintToolbarIcons(Color.WHITE);
			} else {
				tintToolbarIcons(ColorUtils.contrastTextColor(user.getColor()));
			}
		}

		RealmQuery query = realm.V0(BlockedUser.class);
		query.j("id", userId);
		updateBlockMenuItem(query.w() == null);

		refreshMenu();

		return true;
	}

	@Override
	protected void onDestroy() {
		// The release steps below are null-guarded because an early finish in onCreate leaves the
		// subscriptions unset.
		super.onDestroy();

		if (friendSubscription != null) {
			friendSubscription.e();
			friendSubscription = null;
		}

		if (userQuerySubscription != null) {
			userQuerySubscription.e();
			userQuerySubscription = null;
		}

		if (profileSubscription != null) {
			profileSubscription.e();
			profileSubscription = null;
		}

		if (visibilitySubscription != null) {
			visibilitySubscription.e();
			fabVisibleSubject = null;
		}

		RealmHelper.cancelTask(writeTask);
		RealmHelper.closeRealm(realm);
	}

	/**
	 * Same checks as startCall, but the viewer's gender picks the call type instead of a menu
	 * item.
	 */
	@OnClick(R.id.fab)
	public void onFabClick() {
		if (user != null) {

			if (UserStatus.isAway(user.getStatus())) {
				Snackbar.make(fab, R.string.user_away, Snackbar.LENGTH_SHORT).show();
				return;
			}

			if (isViewerFemale) {
				//collect call
				ProfilePermissions.requestCameraPermissions(this);
			} else {
				//video call
				ProfilePermissions.requestCameraAudioPermissions(this);
			}
		}
	}

	/**
	 * Registered in onStart and removed in onStop, so visibility is pushed only while the activity
	 * is started.
	 */
	@Override
	public void onGlobalLayout() {
		//issue an event
		fabVisibleSubject.c(fab.getVisibility() == View.VISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		if (item.getItemId() == R.id.video_call
				|| item.getItemId() == R.id.collect_call) {
			startCall(item.getItemId());
		} else if (item.getItemId() == R.id.block) {
			toggleBlock();
		} else if (item.getItemId() == R.id.send_message) {
			// Open the active chat, or a message dialog
			RealmQuery query = realm.V0(Chat.class);
			query.j("peer.id", userId);
			query.i("status", 1);
			final Chat activeChat = (Chat) query.w();
			if (activeChat != null) {
				ChatActivity.startChat(this, activeChat.getId());
				return true;
			} else if (user != null) {
				MessageDialogFragment.showProfileDialog(getSupportFragmentManager(), user);
				return true;
			}
		} else if (item.getItemId() == R.id.report) {
			ReportDialog reportDialog = new ReportDialog(this
					, R.string.report_this_user
					, R.array.report_options
					, R.drawable.ic_account_alert_grey600_24dp
					, R.drawable.ic_emoticon_sad_grey600_24dp
					, R.drawable.ic_eye_off_grey600_24dp);
			reportDialog.setOnOptionSelectedListener(reason -> reportUser(reason));
			reportDialog.show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Example: a female viewer with the FAB visible gets collect_call hidden, since the FAB does
	 * that job, send_message pinned with the toolbar tint, and video_call in the overflow.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (fab.getVisibility() == View.VISIBLE) {
			//hide Action Button for that view
			MenuItem fabCallItem = menu.findItem(isViewerFemale ? R.id.collect_call : R.id.video_call);
			fabCallItem.setVisible(false);

			//show send message
			MenuItem sendMessage = menu.findItem(R.id.send_message);
			sendMessage.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			sendMessage.getIcon().mutate().setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_IN);
		} else {
			//apply color for Menu Items
			MenuItem otherCallItem = menu.findItem(isViewerFemale ? R.id.collect_call : R.id.video_call);
			otherCallItem.getIcon().mutate()
					.setColorFilter(isDarkColor ? Color.DKGRAY : Color.WHITE, PorterDuff.Mode.SRC_IN);
			otherCallItem.setVisible(true);

			menu.findItem(R.id.send_message).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		MenuItem thisCallItem = menu.findItem(isViewerFemale ? R.id.video_call : R.id.collect_call);
		thisCallItem.setVisible(true);
		thisCallItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Grant results go to ProfilePermissions, which started these requests from startCall and
		// onFabClick.
		ProfilePermissions.onPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected void onStart() {
		super.onStart();
		//listen to global layout changes of FAB
		fab.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		fab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	/**
	 * Pressing the photo hides the cover while the finger is down, and up or cancel shows it
	 * again; both events are consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cover.setVisibility(View.GONE);
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			cover.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//do nothing
	}

	@Override
	public void onPageSelected(int position) {
		//do nothing
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//do nothing
	}

	/**
	 * Fixed two pages backed by the fragments built once in setupViews: position 0 is the profile,
	 * and any other position the reviews.
	 */
	class ProfilePagerAdapter extends l {

		public ProfilePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return profileFragment;
			} else {
				return reviewsFragment;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return getString(R.string.profile);
				case 1:
					return getString(R.string.reviews);
				default:
					// getCount keeps positions in 0..1, so this branch is reached only by calls
					// outside the adapter's range.
					throw new UnsupportedOperationException("Unknown position=" + position);
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
