/*
 * Lists the BlockedUser records from the default Realm in a list with dividers, hiding a progress
 * bar on the first result and showing empty-state text when there are none. onCreate opens the
 * Realm, binds views and installs the adapter, then starts a query whose results go to
 * onUsersLoaded. onUsersLoaded pushes the list into the adapter. Unblocking deletes the matching
 * record in a Realm transaction, and nothing here removes the row from the adapter directly.
 * onDestroy calls e() on the query handle, then closes the Realm.
 */
package io.caldador.video.chat.ui.main.more.blocked;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import h.g_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.widget.decoration.DividerItemDecoration;
import io.caldador.video.chat.util.DensityUtils;
import io.realm.Realm;
import io.realm.g0;

import java.util.List;

public class BlockedUsersActivity extends BaseActivity implements BlockedUserAdapter.OnUnblockListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.empty_title) TextView emptyText;
    private Realm realm;
    private BlockedUserAdapter adapter;
    private g_2 loadSubscription;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each getDefaultInstance must be paired with one close, done in onDestroy.
        realm = Realm.getDefaultInstance();

        setContentView(R.layout.blocked_users_activity);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(R.string.blocked_users);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this,
                LinearLayout.VERTICAL, DensityUtils.dpToPx(72.0F), false));

        adapter = new BlockedUserAdapter(this);
        list.setAdapter(adapter);

        // The adapter is installed before the query starts, so onUsersLoaded finds it non-null.
        loadSubscription = realm.where(BlockedUser.class)
            .r()
            .n()
            .j(g0::a)
            .E(this::onUsersLoaded);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // e() is called on the query handle before the Realm it was built from is closed.
        if (loadSubscription != null) {
            loadSubscription.e();
            loadSubscription = null;
        }
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onUsersLoaded(List<BlockedUser> blockedUserResults) {
        // Only the first call changes the progress bar; later calls find it already GONE.
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.call(blockedUserResults);
            if (emptyText != null) {
                // Recomputed on every result: zero blocked users shows the empty text, and a later
                // non-empty list hides it again.
                emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override public void onUnblock(BlockedUser user, int position) {
        final long id = user.getId();
        // The record is looked up again by id inside the transaction and deleted only if it still
        // exists, so a second tap on an already removed user changes nothing.
        realm.executeTransaction(r -> {
            BlockedUser blockedUser = r.where(BlockedUser.class)
                    .equalTo("id", id)
                    .findFirst();
            if (blockedUser != null) {
                user.deleteFromRealm();
            }
        });
    }
}
