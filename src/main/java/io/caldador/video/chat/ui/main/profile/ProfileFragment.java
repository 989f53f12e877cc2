/*
 * Shows the profile details of the user held by UserProfileActivity and writes that user's
 * notification-mute choice to Realm. The list is set up in onActivityCreated and filled by
 * onUserLoaded. A Realm is opened in onStart and released in onStop, so switch changes are
 * expected between those two calls. Toggling the mute row adds or deletes a NotificationMutedUser
 * keyed by the user's id.
 */
package io.caldador.video.chat.ui.main.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.NotificationMutedUser;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.util.RealmHelper;
import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmObject;
import io.realm.RealmQuery;

public class ProfileFragment extends BaseFragment
        implements BaseProfileAdapter.ItemActionListener {

    private ProfileAdapter adapter;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    ProgressBar progress;

    private Unbinder unbinder;
    private RealmAsyncTask mutedUsersTask;
    private Realm realm;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This fragment owns realm. It is closed in onStop through RealmHelper.
        realm = Realm.N0();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The pending mute task is cancelled before the Realm it was started on is closed.
        RealmHelper.cancelTask(mutedUsersTask);
        RealmHelper.closeRealm(realm);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a UserProfileActivity; onSwitchChanged and onItemClicked make the same
        // cast.
        UserProfileActivity profile = (UserProfileActivity) getActivity();
        User user = profile.user;

        list.setLayoutManager(new LinearLayoutManager(profile));

        adapter = new ProfileAdapter(this);
        list.setAdapter(adapter);

        if (user != null) {
            onUserLoaded(user);
        }
    }

    /**
     * Ignored until onActivityCreated has created the adapter; later calls rebind the adapter to
     * the given user and hide the progress bar.
     */
    public void onUserLoaded(User user) {
        if (adapter != null) {
            adapter.bindUser(user);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onSwitchChanged(ProfileSwitchSingleLineItemView.SwitchLineItem itemData, int position) {
        UserProfileActivity profile = (UserProfileActivity) getActivity();
        final User user = profile.user;
        // With no user loaded on the activity, the change is not written.
        if (user != null) {
            final long userId = user.getId();
            // Only the latest task is kept. If several are started quickly, onStop cancels only the
            // last one.
            mutedUsersTask = realm.J0(r -> {
                // checked is read when the lambda runs, not when the switch changed.
                if (itemData.checked) {
                    r.T0(new NotificationMutedUser(userId));
                } else {
                    //delete
                    RealmQuery query = r.V0(NotificationMutedUser.class);
                    // Matches the "id" field against userId; if no row exists, nothing is deleted,
                    // so unchecking a user who was never muted does nothing.
                    query.j("id", userId);
                    RealmObject notification = (NotificationMutedUser) query.w();
                    if (notification != null) {
                        notification.deleteFromRealm();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClicked(ProfileSingleLineItemView.LineItem item, int position) {
        // Clicks are told apart only by adapter position.
        if (position == ProfileAdapter.SCORE_ITEM) {
            UserProfileActivity profile = (UserProfileActivity) getActivity();
            if (profile.pager != null) {
                //switch to the second tab
                profile.pager.setCurrentItem(1);
            }
        } else if (position == ProfileAdapter.MUTE_ITEM) {
            // A tap on the mute row is handled like a switch change; its item must be a
            // SwitchLineItem or the cast throws.
            onSwitchChanged((ProfileSwitchSingleLineItemView.SwitchLineItem) item, position);
        }
    }

    /**
     * Long clicks are ignored.
     */
    @Override
    public void onItemLongClicked(ProfileSingleLineItemView view, int position) {

    }
}
