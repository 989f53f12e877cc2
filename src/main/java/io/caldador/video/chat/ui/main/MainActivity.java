package io.caldador.video.chat.ui.main;

import a.f.k.t;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.c.f_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import h.g_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Notification;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.common.type.ChatFilter;
import io.caldador.video.chat.core.common.type.UserListTab;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.service.message.ChatCleaner;
import io.caldador.video.chat.service.message.UnreadClearer;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.exchange.ExchangeActivity;
import io.caldador.video.chat.ui.main.chat.ChatsFragment;
import io.caldador.video.chat.ui.main.more.MoreFragment;
import io.caldador.video.chat.ui.main.more.settings.SettingsActivity;
import io.caldador.video.chat.ui.main.notification.NotificationsActivity;
import io.caldador.video.chat.ui.main.rancam.RancamIntroFragment;
import io.caldador.video.chat.ui.main.users.EnumSpinnerAdapter;
import io.caldador.video.chat.ui.main.users.UsersFragment;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.DensityUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DisplayUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.SnackbarUtils;
import io.caldador.video.chat.util.TabLayoutUtils;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.ViewUtils;
import io.realm.f0;
import io.realm.g0;
import io.realm.u;

import java.text.NumberFormat;

/**
 * Hosts four pages: 0 intro, 1 users, 2 chats, 3 more. The tab order, the pager order and the menu
 * and spinner switches all rely on these indexes.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  @BindView(R.id.appbar) AppBarLayout appBar;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.toolbar_spinner) Spinner spinner;
  @BindView(R.id.hearts) TextView heartsText;
  @BindView(R.id.cash) TextView cashText;
  @BindView(R.id.pager) ViewPager pager;
  @BindView(R.id.tabs) TabLayout tabLayout;
  SessionManager userSession;
  MainPagerAdapter pagerAdapter;

  /**
   * The users and chats tabs each keep their own spinner adapter and selected position, so
   * switching tabs restores each one's choice.
   */
  private EnumSpinnerAdapter<UserListTab> usersSpinnerAdapter;
  private EnumSpinnerAdapter<ChatFilter> chatsSpinnerAdapter;

  private int usersSpinnerSelection;
  private int chatsSpinnerSelection;
  private float appBarElevation;

  private TextView messageTabBadge;
  private g_2 notificationsUnreadSubscription;
  private g_2 chatsUnreadSubscription;
  private boolean refreshOnResume;
  private int notificationIcon = R.drawable.ic_notifications_white_24dp;
  protected u realm;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with setMainActivityOpen(false) in onDestroy.
    App.from(this).setMainActivityOpen(true);

    // Injection has to happen here: userSession is read later in this method.
    App.from(this).getAppComponent().injectMain(this);

    setContentView(R.layout.main_activity);
    // Opened here and closed in onDestroy. Each Realm query in this activity uses it.
    realm = u.N0();
    appBarElevation = DisplayUtils.dpToPx(this, 2.0F);

    // The bound fields stay null until this runs, so it must come before any use of toolbar, pager
    // or tabLayout.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    MainPagerAdapter pagerAdapter = this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    pager.setAdapter(pagerAdapter);
    pager.addOnPageChangeListener(this);
    // With 4 pages, a limit of 3 keeps every page alive from any position. For example, from page
    // 0, pages 1 to 3 are all retained.
    pager.setOffscreenPageLimit(3);

    Resources resources = getResources();
    Resources.Theme theme = getTheme();

    // Tabs are added in page order. The badge view is fetched while the chats position is being
    // added.
    Drawable rancam = ViewBinder.createLogoDrawable(this);
    TabLayoutUtils.addTabFromDrawable(tabLayout, rancam);
    TabLayoutUtils.addTabFromResource(tabLayout, R.drawable.ic_people);
    messageTabBadge = TabLayoutUtils.getBadgeView(tabLayout, R.layout.tab_message);
    int badgeColor = f_2.a(resources, R.color.accent, theme);
    messageTabBadge.setTextColor(ColorUtils.contrastTextColor(badgeColor));
    TabLayoutUtils.addTabFromResource(tabLayout, R.drawable.ic_more);
    TabLayoutUtils.bindViewPager(tabLayout, pager);

    // A "chat" extra opens the chats page and skips the saved tab.
    Intent intent = getIntent();
    if (intent != null && intent.getBooleanExtra("chat", false)) {
      pager.setCurrentItem(2, false);
      TabLayout.Tab tab = tabLayout.getTabAt(2);
      if (tab != null) tab.select();
    } else {
      int lastTab = PrefsUtils.getLastTab(this);
      // Page 0 is already the default, and values outside 1 to 3 are ignored. For example, a saved
      // 4 or -1 leaves the pager on page 0.
      if (lastTab > 0 && lastTab < pagerAdapter.getCount()) {
        pager.setCurrentItem(lastTab, false);
        TabLayout.Tab tab = tabLayout.getTabAt(lastTab);
        if (tab != null) tab.select();
      }
    }

    // These must be read before onPageSelected() below, because updateToolbarSpinner applies them and the pager
    // adapter passes them to new fragments.
    usersSpinnerSelection = PrefsUtils.getSortOrder(this);
    chatsSpinnerSelection = PrefsUtils.getChat(this);
    usersSpinnerAdapter = new EnumSpinnerAdapter<>(this, UserListTab.class);
    chatsSpinnerAdapter = new EnumSpinnerAdapter<>(this, ChatFilter.class);
    // Called directly so the title, elevation and spinner match the starting page.
    onPageSelected(tabLayout.getSelectedTabPosition());
    updateHeaderCounters();

    // The away-status snackbar is shown only to a logged-in user.
    if (!userSession.isLoggedOut()) {
      int userStatus = userSession.getUser().getStatus();
      if (UserStatus.isAway(userStatus)) {
        SnackbarUtils.makeActionSnackbar(tabLayout,
            R.string.rejecting_calls, 0, R.string.btn_change, this::openSettings).show();
      }
    }
  }

  /**
   * Both subscriptions are created here and disposed in onStop, so at most one of each exists at a
   * time.
   */
  @Override protected void onStart() {
    super.onStart();

    final h.i.f_2<g0, Boolean> loaded = g0::a;

    f0<Chat> chatQuery = realm.V0(Chat.class);
    chatQuery.i("status", 1);
    h.b_2<g0<Chat>> chatResults = chatQuery.r().n();
    chatsUnreadSubscription = chatResults
        .j(loaded)
        .q(chats -> chats.l("badgeCount").intValue())
        .s(h.h.c.a_2.a()).F(this::updateUnreadBadge,
            throwable -> i.a.a_2.b(throwable, "Failed to update unreadMessagesSubscription"));

    f0<Notification> notificationQuery = realm.V0(Notification.class);
    notificationQuery.D("sentAt");
    notificationQuery.i("count", 0);
    h.b_2<g0<Notification>> notificationResults = notificationQuery
        .r().n();
    notificationsUnreadSubscription = notificationResults
        .j(loaded)
        .q(notifications -> notifications.size()).s(h.h.c.a_2.a())
        .E(this::updateNotificationIcon);
  }

  @Override protected void onResume() {
    super.onResume();

    setActive(true);
    // refreshOnResume is set only in onPause, so the first resume after onCreate skips a second
    // counter refresh.
    if (refreshOnResume) {
      updateHeaderCounters();
    }
  }

  @Override protected void onPause() {
    super.onPause();

    // Saves the current page so onCreate can restore it.
    if (pager != null) {
      PrefsUtils.setLastTab(this, pager.getCurrentItem());
    }

    setActive(false);
    refreshOnResume = true;
  }

  @Override protected void onStop() {
    super.onStop();

    if (chatsUnreadSubscription != null) {
      chatsUnreadSubscription.e();
      chatsUnreadSubscription = null;
    }
    if (notificationsUnreadSubscription != null) {
      notificationsUnreadSubscription.e();
      notificationsUnreadSubscription = null;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    App.from(this).setMainActivityOpen(false);
    // Exceptions from closing are ignored so that onDestroy still completes.
    if (realm != null) {
      try {
        realm.close();
      } catch (Exception ignored) {
      }
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // The chats page gets its own menu. Every other page uses the main menu.
    if (pager != null && pager.getCurrentItem() == 2) {
      getMenuInflater().inflate(R.menu.chats, menu);
    } else {
      getMenuInflater().inflate(R.menu.menu_main, menu);
    }
    return true;
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem notification = menu.findItem(R.id.notification);
    // The inflated menu may lack this item; findItem then returns null.
    if (notification != null) {
      notification.setIcon(notificationIcon);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == R.id.notification) {
      NotificationsActivity.start(this);
      return true;
    } else if (id == R.id.read_all) {
      showReadAllDialog();
      return true;
    } else if (id == R.id.delete_all) {
      showDeleteAllDialog();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.hearts) void onHeartClick() {
    StoreActivity.start(this);
  }

  @OnClick(R.id.cash) void onCashClick() {
    ExchangeActivity.start(this);
  }

  @OnItemSelected(R.id.toolbar_spinner)
  void onToolbarSpinnerChanged(int position) {
    // The chosen position is stored for the visible tab only. Tabs other than 1 and 2 keep
    // nothing.
    int currentTab = pager.getCurrentItem();

    switch (currentTab) {
      case 1:
        usersSpinnerSelection = position;
        break;
      case 2:
        chatsSpinnerSelection = position;
        break;
    }

    // Only slots 1 and 2 are ever filled by the adapter, so the intro and more pages receive no
    // spinner changes.
    if (pagerAdapter != null && pagerAdapter.fragments[currentTab] != null) {
      pagerAdapter.fragments[currentTab].onSpinnerPositionChanged(position);
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override public void onPageSelected(int position) {
    supportInvalidateOptionsMenu();
    switch (position) {
      case 0:
        setAppBarElevated(true);
        setTitle(R.string.app_name);
        ((RancamIntroFragment) pagerAdapter.getItem(0)).startSlideshow(true);
        break;
      case 1:
        setAppBarElevated(false);
        setTitle("");
        break;
      case 2:
        setAppBarElevated(true);
        setTitle("");
        break;
      case 3:
        setAppBarElevated(true);
        setTitle(R.string.title_more);
        break;
    }

    // The intro slideshow runs only while page 0 is selected.
    if (pagerAdapter != null && pagerAdapter.introFragment != null) {
      pagerAdapter.introFragment.startSlideshow(position == 0);
    }

    updateToolbarSpinner(position);
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  public void setActive(boolean isActive) {

  }

  private void updateUnreadBadge(Integer unread) {
    if (messageTabBadge != null) ViewBinder.setCountText(messageTabBadge, unread);
  }

  /**
   * The menu is invalidated so onPrepareOptionsMenu applies the new icon.
   */
  private void updateNotificationIcon(Integer unread) {
    notificationIcon = unread > 0
            ? R.drawable.ic_new_notification
            : R.drawable.ic_notifications_white_24dp;
    invalidateOptionsMenu();
  }

  private void onReadAllConfirmed(DialogInterface dialog, int which) {
    androidx.core.app.k.c(this).a(1);
    UnreadClearer.clearAllUnread();
    Answers.getInstance().logCustom(new CustomEvent("Read All Chats"));
  }

  private void showReadAllDialog() {
    if (isFinishing()) return;
    androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
    builder.q(R.string.read_all_chats);
    builder.m(R.string.read_all, this::onReadAllConfirmed);
    builder.i(android.R.string.cancel, null);
    builder.t();
  }

  /**
   * Page 1 is drawn flat. The other pages use the 2dp elevation computed in onCreate.
   */
  private void setAppBarElevated(boolean isElevated) {
    if (isElevated) {
      t.s0(appBar, appBarElevation);
    } else {
      t.s0(appBar, 0.0F);
    }
  }

  /**
   * Returns early if the views are not bound yet.
   */
  private void updateHeaderCounters() {
    if (heartsText == null || cashText == null) return;

    int hearts = PrefsUtils.getPoint(this);
    int cash = PrefsUtils.getCash(this);

    // With both counters positive, each is shown at 14sp in a normal typeface with an 18dp icon.
    // With only one positive, it is shown alone at 16sp, bold, with a 24dp icon. Zero or negative
    // values hide a counter.
    if (hearts > 0 && cash > 0) {
      heartsText.setVisibility(View.VISIBLE);
      heartsText.setText(NumberFormat.getInstance().format(hearts));
      heartsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      heartsText.setCompoundDrawablePadding(DensityUtils.dpToPx(2.0F));
      ViewUtils.setNormalTypeface(heartsText);
      ViewUtils.setLeftDrawable(heartsText, f_2.b(getResources(), R.drawable.ic_heart_white_18dp, getTheme()));
      cashText.setVisibility(View.VISIBLE);
      cashText.setText(NumberFormat.getInstance().format(cash));
      cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      cashText.setCompoundDrawablePadding(DensityUtils.dpToPx(2.0F));
      ViewUtils.setNormalTypeface(cashText);
      ViewUtils.setLeftDrawable(cashText, f_2.b(getResources(), R.drawable.ic_cash_white_18dp, getTheme()));
    } else if (hearts > 0) {
      heartsText.setVisibility(View.VISIBLE);
      heartsText.setText(NumberFormat.getInstance().format(hearts));
      heartsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      heartsText.setCompoundDrawablePadding(DensityUtils.dpToPx(4.0F));
      ViewUtils.setBold(heartsText);
      ViewUtils.setLeftDrawable(heartsText, f_2.b(getResources(), R.drawable.ic_heart_white_24dp, getTheme()));
      cashText.setVisibility(View.GONE);
    } else if (cash > 0) {
      cashText.setVisibility(View.VISIBLE);
      cashText.setText(NumberFormat.getInstance().format(cash));
      cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      cashText.setCompoundDrawablePadding(DensityUtils.dpToPx(6.0F));
      ViewUtils.setBold(cashText);
      ViewUtils.setLeftDrawable(cashText, f_2.b(getResources(), R.drawable.ic_cash_white_24dp, getTheme()));
      heartsText.setVisibility(View.GONE);
    } else {
      heartsText.setVisibility(View.GONE);
      cashText.setVisibility(View.GONE);
    }
  }

  private void updateToolbarSpinner(int position) {

    // The spinner is visible only on the users and chats pages. setSelection here may call
    // onToolbarSpinnerChanged with the stored position.
    if (position == 1) {
      spinner.setAdapter(usersSpinnerAdapter);
      spinner.setSelection(usersSpinnerSelection);
      spinner.setVisibility(View.VISIBLE);
    } else if (position == 2) {
      spinner.setAdapter(chatsSpinnerAdapter);
      spinner.setSelection(chatsSpinnerSelection);
      spinner.setVisibility(View.VISIBLE);
    } else {
      spinner.setVisibility(View.GONE);
    }
  }

  private void showDeleteAllDialog() {
    // The dialog is not shown when there is no logged-in session or the activity is finishing.
    if (userSession == null || userSession.isLoggedOut() || isFinishing()) {
      return;
    }

    androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
    builder.q(R.string.delete_all_chats);
    builder.g(R.string.alert_delete_all_chats);
    builder.m(R.string.btn_delete, this::onDeleteAllConfirmed);
    builder.i(android.R.string.cancel, null);
    builder.t();
  }

  private void onDeleteAllConfirmed(DialogInterface dialog, int which) {

    androidx.core.app.k.c(this).a(1);
    f0<Chat> query = realm.V0(Chat.class);
    query.i("status", 1);
    query.h("starred", Boolean.FALSE);
    final g0<Chat> chats = query.q();
    // Matched chats are set to status -1, and ChatCleaner starts only if at least one chat
    // matched. The event is logged either way.
    if (chats.size() > 0) {
      realm.I0(realm1 -> {
        for (Chat chat : chats) {
          chat.setStatus(-1);
        }
      });

      ChatCleaner.start(this);
    }
    Answers.getInstance().logCustom(new CustomEvent("Delete All Chats"));
  }

  private void openSettings(View v) {
    SettingsActivity.start(this);
  }

  /**
   * Implemented by the fragments on pages 1 and 2 so they can react to the toolbar spinner.
   */
  public interface ToolbarSpinnerListener {
    void onSpinnerPositionChanged(int position);
  }

  public class MainPagerAdapter extends androidx.fragment.app.k {

    private RancamIntroFragment introFragment;
    /**
     * Sized by getCount(), which is 4. Indexes 0 and 3 stay null.
     */
    private final ToolbarSpinnerListener[] fragments = new ToolbarSpinnerListener[getCount()];

    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return getString(R.string.app_name);
        case 1:
          return getString(R.string.title_users);
        case 2:
          return getString(R.string.title_chats);
      }

      // Any position other than 0 to 2 gets the "more" title.
      return getString(R.string.title_more);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment;

      switch (position) {
        // Any position outside 0 to 2 falls through to a new MoreFragment.
        default:
        case 3:
          fragment = MoreFragment.newInstance();
          break;
        case 2:
          ChatsFragment chatsFragment = ChatsFragment.newInstance(chatsSpinnerSelection);
          // Each call makes a new fragment and overwrites the slot, so spinner changes go to the
          // most recent instance.
          fragments[position] = chatsFragment;
          return chatsFragment;
        case 1:
          UsersFragment usersFragment = UsersFragment.newInstance(usersSpinnerSelection);
          fragments[position] = usersFragment;
          return usersFragment;
        case 0:
          // The intro fragment is created once and reused. onPageSelected() depends on this to reach the
          // running instance.
          if (introFragment == null) {
            introFragment = RancamIntroFragment.newInstance();
          }
          fragment = introFragment;
          break;
      }

      return fragment;
    }

    @Override
    public int getCount() {
      return 4;
    }
  }
}
