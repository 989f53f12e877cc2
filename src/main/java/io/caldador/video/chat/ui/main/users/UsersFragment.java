/*
 * Lists users in a three-column grid, or a one-column ranking when the selected tab is the ranking
 * tab, in the same RecyclerView. Switching modes swaps the adapter, span count, background and
 * swipe-to-refresh state. The two spinners serve both modes, each mode keeping its own fields and
 * preferences. fetchUsers sends every request, with replies going to showUsers or showRankingList.
 * onCreate reads the tab, onCreateView binds views, onActivityCreated injects, builds adapters,
 * restores choices and fetches, and onDestroyView unbinds, leaving view fields null.
 */
package io.caldador.video.chat.ui.main.users;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import h.g_2;

import i.a.a_2;

import io.grpc.StatusRuntimeException;
import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.common.type.CoinFlow;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.core.common.type.RankPeriod;
import io.caldador.video.chat.core.common.type.Region;
import io.caldador.video.chat.core.common.type.UserListTab;
import io.caldador.video.chat.grpc.api.account.model.PeopleRequest;
import io.caldador.video.chat.grpc.api.proto.messages.RankingRequest;
import io.caldador.video.chat.grpc.api.proto.messages.RankingResponse;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.task.api.GetRankingOnSubscribe;
import io.caldador.video.chat.task.api.UserListRequest;
import io.caldador.video.chat.ui.call.OutgoingCallActivity;
import io.caldador.video.chat.ui.dialog.HelpDialogFragment;
import io.caldador.video.chat.ui.dialog.UserDialogFragment;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.main.MainActivity;
import io.caldador.video.chat.ui.main.profile.UserProfileActivity;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DisplayUtils;
import io.caldador.video.chat.util.EndlessScrollListener;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;

import java.util.List;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class UsersFragment extends BaseFragment implements
                                                UserAdapter.UserCardListener,
                                                SwipeRefreshLayout.OnRefreshListener,
                                                EndlessScrollListener.OnLoadMoreListener,
                                                MainActivity.ToolbarSpinnerListener,
                                                RankingAdapter.RankingListener {

  @BindView(R.id.ripple_holder) View holder;
  @BindView(R.id.gender_spinner) Spinner genderSpinner;
  @BindView(R.id.continent_spinner) Spinner continentSpinner;
  @BindView(R.id.list) RecyclerView list;
  @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Filled by injectUsers in onActivityCreated and null before that.
   */
  @Inject SessionManager session;

  private Unbinder unbinder;

  /**
   * User-mode spinner adapters; updateSpinners installs these or the ranking pair below, according
   * to the tab.
   */
  private ColoredEnumAdapter<GenderFilter> genderAdapter;
  private ColoredEnumAdapter<Region> continentAdapter;
  /**
   * In ranking mode, the gender spinner lists CoinFlow values and the continent spinner lists
   * RankPeriod values.
   */
  private ColoredEnumAdapter<CoinFlow> rankingGenderAdapter;
  private ColoredEnumAdapter<RankPeriod> rankingContinentAdapter;

  private UserAdapter userAdapter;
  private RankingAdapter rankingAdapter;

  private EndlessScrollListener scrollListener;
  /**
   * Only the latest request's subscription is kept; it is given e() before being replaced and
   * again in onDestroyView.
   */
  private g_2 subscription;
  /**
   * Spinner positions in user mode, compared with GenderFilter ordinals and sent in PeopleRequest.
   */
  private int gender;
  /**
   * The same spinners' positions in ranking mode, sent as RankingRequest.type and period.
   */
  private int rankingGender;
  private int continent;
  private int rankingContinent;
  /**
   * Toolbar tab position: it equals UserListTab.RANKING.ordinal() in ranking mode, and otherwise
   * it is sent as the user list's sortOrder.
   */
  private int tab;

  public static UsersFragment newInstance(int details) {
    UsersFragment fragment = new UsersFragment();
    Bundle args = new Bundle();
    // Read back in onCreate as the initial tab; 3 is used when the argument is absent.
    args.putInt("position", details);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Used for user-list failures; unlike showError, it turns swipe-to-refresh back on.
   */
  private void showRefreshError(String message) {
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayout.setEnabled(true);

    Snackbar.make(swipeRefreshLayout, message, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Handed to ErrorMessages as the Status-to-text function; it ignores the status and always
   * returns the generic unknown-error string.
   */
  private String errorMessage(Status t) {
    return getString(R.string.error_unknown);
  }

  /**
   * Reached through post from fetchUsers, by which time the view may be unbound, hence the null
   * check.
   */
  private void showRefreshing() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(true);
    }
  }

  private void handleFetchError(Throwable err) {
    // The message is built now but shown through post, and only while the view still exists.
    final String msg = ErrorMessages.getErrorMessage(getContext(), err, this::errorMessage);

    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.post(() -> showRefreshError(msg));
    }

    // For gRPC status errors, only a non-null cause is passed to a_2.b; any other error is passed
    // whole.
    if (err  instanceof StatusRuntimeException) {
      Throwable cause = ((StatusRuntimeException)err).getCause();
      if (null != cause) {
        a_2.b(cause, "Failed to fetchUsers");
      }
    } else {
      a_2.b(err, "Failed to fetch users");
    }
  }

  /**
   * Same fallback as errorMessage, used for ranking requests.
   */
  private String rankingErrorMessage(Status t) {
    return getString(R.string.error_unknown);
  }

  private void handleRankingError(Throwable err) {
    final String msg = ErrorMessages.getErrorMessage(getContext(), err, this::rankingErrorMessage);

    if (swipeRefreshLayout != null) {
      // Ranking failures use showError, which leaves swipe-to-refresh disabled as showRankingList
      // set it.
      swipeRefreshLayout.post(() -> showError(msg));
    }

    if (err  instanceof StatusRuntimeException) {
      Throwable cause = ((StatusRuntimeException)err).getCause();
      if (null != cause) {
        a_2.b(cause, "Failed to fetchUsers");
      }
    } else {
      a_2.b(err, "Failed to fetch users");
    }
  }

  private void setEmptyState(boolean isEmpty) {

  }

  private void showError(String msg) {
    swipeRefreshLayout.setRefreshing(false);
    Snackbar.make(swipeRefreshLayout, msg, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * The Realm transaction runs even after the view is gone, while the adapter update needs both
   * the adapter and the list.
   */
  private void showUsers(int page, List users) {
    RealmHelper.runTransaction(realm -> realm.C0(users));

    if (userAdapter != null && list != null) {
      userAdapter.updateUsers(page, users);

      // Posted so updateList runs on a later main-loop pass, after this callback returns.
      list.post(this::updateList);
    }
  }

  private void showRankingList(RankingResponse data) {
    if (rankingAdapter != null && list != null) {
      rankingAdapter.setData(data);
      // The adapter is replaced only when coming from user mode; otherwise the existing one is
      // notified, since setData does not notify.
      if (list.getAdapter() != rankingAdapter) {
        list.setAdapter(rankingAdapter);
      } else {
        list.getAdapter().notifyDataSetChanged();
      }

      // Ranking rows take the full width, so the shared grid manager drops to one span; updateList
      // sets it back to 3.
      if (((GridLayoutManager)list.getLayoutManager()).getSpanCount() != 1) {
        ((GridLayoutManager)list.getLayoutManager()).setSpanCount(1);
      }
      list.setBackgroundColor(Color.WHITE);

      setEmptyState(rankingAdapter.getItemCount() == 0);
    }

    // Pull-to-refresh is off in ranking mode, and because the scroll listener stays detached, no
    // paging happens either.
    if (null != swipeRefreshLayout) {
      swipeRefreshLayout.setEnabled(false);
      if (swipeRefreshLayout.isRefreshing()) {
        swipeRefreshLayout.setRefreshing(false);
      }
    }
  }

  private void updateList() {
    if (list == null) {
      return;
    }
    list.setBackgroundColor(Color.TRANSPARENT);

    if (((GridLayoutManager)list.getLayoutManager()).getSpanCount() != 3) {
      ((GridLayoutManager)list.getLayoutManager()).setSpanCount(3);
    }
    if (list.getAdapter() != userAdapter) {
      list.setAdapter(userAdapter);
    } else {
      list.getAdapter().notifyDataSetChanged();
    }

    // fetchUsers detached the scroll listener before the request; re-adding it here means the next
    // page can load only after this one arrived.
    if (null != list && null != scrollListener) {
      list.addOnScrollListener(scrollListener);
    }
    if (null != userAdapter) {
      setEmptyState(userAdapter.getItemCount() == 0);
    }

    if (null != swipeRefreshLayout) {
      swipeRefreshLayout.setEnabled(true);
      if (swipeRefreshLayout.isRefreshing()) {
        swipeRefreshLayout.setRefreshing(false);
      }
    }
  }

  /**
   * refresh true shows the spinner, and page 0 also restarts the scroll listener's paging.
   */
  private void fetchUsers(boolean refresh, final int page) {
    if (scrollListener != null) {
      if (page == 0) {
        scrollListener.reset();
      }
      // The listener stays off while the request runs, so scrolling cannot start an overlapping
      // page load.
      list.removeOnScrollListener(scrollListener);
    }

    // The spinner is shown only for refreshes not already spinning; paging calls pass refresh
    // false and show nothing.
    if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && refresh) {
      swipeRefreshLayout.post(this::showRefreshing);
    }

    if (subscription != null) {
      subscription.e();
    }

    if (isRankingMode()) {
      RankingRequest req = new RankingRequest();
      // The gender spinner's position becomes the ranking type and the continent spinner's
      // position the period.
      req.type = rankingGender;
      req.period = rankingContinent;

      subscription =
        GetRankingOnSubscribe.create(req)
                     .s(h.h.c.a_2.a())
                     .F(this::showRankingList, this::handleRankingError);

    } else {
      PeopleRequest peopleRequest = new PeopleRequest();

      // page is 0 for refreshes or the number passed to onLoadMore, and the tab position doubles
      // as sortOrder.
      peopleRequest.page = page;
      peopleRequest.gender = gender;
      peopleRequest.continent = continent;
      peopleRequest.sortOrder = tab;

      subscription =
              UserListRequest.create(peopleRequest)
              .s(h.h.c.a_2.a())
              .F(users -> showUsers(page, users), this::handleFetchError);
    }
  }

  private boolean isRankingMode() {
    // A toolbar position is compared to an enum ordinal, so the toolbar's tab order has to follow
    // UserListTab.
    return tab == UserListTab.RANKING.ordinal();
  }

  /**
   * This fires on user picks and on setSelection from updateSpinners. The equality checks return
   * early when nothing changed, so restoring a saved choice triggers no fetch. The null check
   * covers calls after the views were unbound.
   */
  @OnItemSelected(R.id.continent_spinner)
  void onContinentChanged(final int position) {
    if (continentSpinner == null) {
      return;
    }
    if (isRankingMode()) {
      if (rankingContinent == position) {
        return;
      }
      // Ranking period and region are saved under separate preferences, so switching modes
      // restores each.
      PrefsUtils.setRankingPeriod(getActivity(), position);
      rankingContinent = position;
    } else {
      if (continent == position) {
        return;
      }

      PrefsUtils.setContinent(getActivity(), position);
      continent = position;
    }

    refreshUsers();
  }

  /**
   * Same scheme as onContinentChanged: ranking type and gender filter are stored and compared
   * separately.
   */
  @OnItemSelected(R.id.gender_spinner)
  void onGenderChanged(final int position) {
    if (genderSpinner == null) {
      return;
    }
    if (isRankingMode()) {
      if (rankingGender == position) {
        return;
      }
      PrefsUtils.setRankingType(getActivity(), position);
      rankingGender = position;
    } else {
      if (gender == position) {
        return;
      }
      PrefsUtils.setGender(getActivity(), position);
      gender = position;
    }

    refreshUsers();
  }

  /**
   * Needs scrollListener, which is only created in onActivityCreated.
   */
  public void refreshUsers() {
    scrollListener.reset();
    fetchUsers(true, 0);
  }

  /**
   * Plain calls run a Realm transaction on the user before starting; collect calls in the method
   * below start directly.
   */
  void startOutgoingCall(User user) {
    RealmHelper.runTransaction(realm -> realm.B0(user));
    OutgoingCallActivity.startCall(getContext(), user);
  }

  void startOutgoingVideoCall(User user) {
    OutgoingCallActivity.startCollectCall(getContext(), user);
  }

  @Override
  public void onUserClick(User user, UserCardView userCardView, int position) {

    try {
      // MainActivity.setActive(false) runs before the dialog opens, and the status listener
      // updates this card when the dialog reports a status.
      MainActivity activity = (MainActivity) getActivity();
      activity.setActive(false);
      final UserDialogFragment dialogFragment = UserDialogFragment.newInstance(user.getId());

      dialogFragment.setStatusListener((status) -> {
        updateUserStatus(user, position, status);
      });
      dialogFragment.show(getFragmentManager(), "user_dialog");
    } catch (Exception e) {
    }
  }

  /**
   * A redraw happens only when the status actually changed, using the adapter position captured
   * when the card was clicked.
   */
  private void updateUserStatus(User user, int position, int status) {
    if (user.getStatus() != status) {
      user.setStatus(status);

      try {
        if (userAdapter != null) {
          userAdapter.notifyItemChanged(position);
        }
      } catch (Exception e) {

      }
    }
  }

  @Override
  public void onUserCardAction(User user, UserCardView userCardView, int position) {

  }

  @Override
  public void onProfileClick(UserProfile user) {
    // Ranking entries carry a UserProfile, which is wrapped in a User for the profile screen.
    UserProfileActivity.launchWithUser(getActivity(), new User(user));
  }

  @Override
  public void onCallRequested(UserProfile user, boolean isVideo) {
    // isVideo is true for the ranking's collect-call button and leads to startOutgoingVideoCall,
    // which starts a collect call; false leads to startOutgoingCall.
    if (isVideo) {
      UsersPermissions.startOutgoingVideoCallWithPermissionCheck(this, new User(user));
    } else {
      UsersPermissions.startOutgoingCallWithPermissionCheck(this, new User(user));
    }
  }

  @Override
  public void onFaqClick() {
    HelpDialogFragment.newInstance(R.layout.ranking_faq_dialog)
                      .show(getFragmentManager(), "help");
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh always reloads page 0.
    fetchUsers(true, 0);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the grant results to UsersPermissions along with the request code.
    UsersPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * Continue calls callback.a() and Not now calls callback.cancel(); nothing is shown while the
   * activity is missing or finishing.
   */
  void askCallPermission(g.a.b_2 callback) {
    if (null == getActivity() || getActivity().isFinishing()) {
      return;
    }
    AlertDialog.Builder dialog = DialogUtils.buildImageDialog(
                                    getContext(),
                                    R.drawable.ic_photo_camera_white_36dp,
                                    R.drawable.ic_mic_white_36dp);
    dialog.setMessage(R.string.permission_video_call);
    dialog.setPositiveButton(R.string.btn_continue, (dialogInterface, i) -> {
      callback.a();
    });
    dialog.setNegativeButton(R.string.btn_not_now, (dialogInterface, i) -> {
      callback.cancel();
    });
    dialog.show();
  }

  void showPermissionDialog() {
    final AlertDialog.Builder dialog = DialogUtils.createPermissionDialog(
                                                                    getContext(),
                                                                    R.drawable.ic_photo_camera_white_36dp,
                                                                    R.drawable.ic_mic_white_36dp);

    // The message joins the video-call permission text and the never-show text with a single
    // space.
    dialog.setMessage(getString(R.string.permission_video_call)
            + " "
            + getString(R.string.permission_video_call_never_show)
    );
    dialog.show();
  }

  @Override
  public void onLoadMore(int page) {
    // Paging loads never show the refresh spinner.
    fetchUsers(false, page);
  }

  /**
   * Installs the current mode's adapters on both spinners and restores that mode's stored
   * positions; the resulting selection callbacks find equal values and return.
   */
  private void updateSpinners() {
    if (isRankingMode()) {
      genderSpinner.setAdapter(rankingGenderAdapter);
      genderSpinner.setSelection(rankingGender);

      continentSpinner.setAdapter(rankingContinentAdapter);
      continentSpinner.setSelection(rankingContinent);
    } else {
      genderSpinner.setAdapter(genderAdapter);
      genderSpinner.setSelection(gender);

      continentSpinner.setAdapter(continentAdapter);
      continentSpinner.setSelection(continent);
    }
  }

  @Override
  public void onSpinnerPositionChanged(int position) {
    // The new tab is saved and stored before refreshUsers, so the fetch already uses the new mode.
    // updateSpinners then runs, and the selection callbacks it triggers see the stored values
    // unchanged.
    if (this.tab != position) {
      PrefsUtils.setSortOrder(getActivity(), position);

      this.tab = position;
      refreshUsers();

      updateSpinners();
    }
  }

  //region Lifecycle
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (null != getArguments()) {
      // Without arguments, tab keeps its default of 0.
      this.tab = getArguments().getInt("position", 3);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    a.f.k.t.s0(holder, DisplayUtils.dpToPx(getActivity(), 3f));
    // Injection has to come before the session checks below.
    App.from(getActivity()).getAppComponent().injectUsers(this);

    list.setHasFixedSize(true);
    // One span in ranking mode, three otherwise; showRankingList and updateList later change the
    // span on this same manager.
    list.setLayoutManager(new GridLayoutManager(getActivity(),
                                                isRankingMode() ? 1 : 3));
    // The scroll listener reports to onLoadMore, but it is attached only by updateList.
    scrollListener = new EndlessScrollListener((GridLayoutManager) list.getLayoutManager(),
                                                this);
    userAdapter = new UserAdapter(this);
    rankingAdapter = new RankingAdapter(this);

    list.setAdapter(isRankingMode() ? rankingAdapter : userAdapter);

    genderAdapter = new ColoredEnumAdapter<>(getActivity(), GenderFilter.class);
    continentAdapter = new ColoredEnumAdapter<>(getActivity(), Region.class);
    rankingGenderAdapter = new ColoredEnumAdapter<>(getActivity(), CoinFlow.class);
    rankingContinentAdapter = new ColoredEnumAdapter<>(getActivity(), RankPeriod.class);

    gender = PrefsUtils.getGender(getActivity());
    rankingGender = PrefsUtils.getRankingType(getActivity());

    // A logged-out session closes the activity before any spinner setup or fetch.
    if (session.isLoggedOut()) {
      getActivity().finish();
      return;
    }

    // A negative stored gender means none was chosen, so the default is the opposite of the user's
    // own: a FEMALE user gets the MALE filter, anyone else FEMALE.
    if (gender < 0) {
      gender = session.getUser().getGender() == GenderFilter.FEMALE.ordinal()
                    ? GenderFilter.MALE.ordinal() : GenderFilter.FEMALE.ordinal();
    }

    // Ranking default: FEMALE users get SPEND, all others EARN.
    if (rankingGender < 0) {
      rankingGender = session.getUser().getGender() == GenderFilter.FEMALE.ordinal()
                            ? CoinFlow.SPEND.ordinal() : CoinFlow.EARN.ordinal();
    }

    rankingContinent = PrefsUtils.getRankingPeriod(getActivity());
    continent = PrefsUtils.getContinent(getActivity());

    // Every field is set before this call, so setSelection matches them and the change handlers
    // skip a refetch.
    updateSpinners();

    try {
      int actionBarColor = getResources().getColor(R.color.primary);
      DrawableCompat.setTint(
              genderSpinner.getPopupBackground(), actionBarColor);
      DrawableCompat.setTint(
              continentSpinner.getPopupBackground(), actionBarColor);
    } catch (Exception err) {
    }

    // First load of page 0, with the refresh spinner shown.
    fetchUsers(true, 0);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Results that still arrive after this meet null view fields, which the callbacks check for.
    if (subscription != null) {
      subscription.e();
    }

    // Clears the bound view fields and the spinner listeners.
    unbinder.unbind();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.users_fragment, container, false);

    // The Unbinder is kept for onDestroyView.
    unbinder = ButterKnife.bind(this, view);

    swipeRefreshLayout.setColorSchemeResources(
            R.color.swipe_color1,
            R.color.swipe_color2,
            R.color.swipe_color3,
            R.color.swipe_color4,
            R.color.swipe_color5);
    swipeRefreshLayout.setOnRefreshListener(this);

    return view;
  }
  //endregion
}
