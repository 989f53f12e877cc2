/*
 * Fragment holding the chat list, its empty-state placeholder and the handlers for starring,
 * opening and deleting chats. The filter comes from the arguments in onCreate; the spinner can
 * change it later, and then it is passed to PrefsUtils.setChat and the query is rebuilt. realm is
 * assigned in onStart and closed in onStop along with the subscription, so queries and writes here
 * assume the fragment is started. Each result set goes through onChatsChanged to the adapter, and
 * the placeholder is then shown or hidden by item count.
 */
package io.caldador.video.chat.ui.main.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import h.g_2;
import h.h.c.a_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.service.message.ChatCleaner;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.main.MainActivity;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.realm.f0;
import io.realm.g0;
import io.realm.j0;
import io.realm.u;

/**
 * Lists chats with status 1, newest activity first, narrowed by the toolbar spinner position. The
 * query is rebuilt in onStart and on every spinner change.
 */
public class ChatsFragment extends BaseFragment implements ChatAdapter.ChatActionListener, MainActivity.ToolbarSpinnerListener {

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String FRAGMENT_DATA_POS = "position";

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty_holder)
    View emptyHolder;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_title)
    TextView emptyTitleText;

    private Unbinder unbinder;

    /**
     * At most one is held: loadChats drops any earlier one before assigning a new one.
     */
    private g_2 subscription;
    private u realm;

    /**
     * Spinner position: 1 adds a condition on starred, 2 adds one on badgeCount, and 0 or any
     * other value adds none.
     */
    private int filter;
    private ChatAdapter adapter;

    public static ChatsFragment newInstance(int position) {
        final ChatsFragment chatsFragment = new ChatsFragment();
        final Bundle data = new Bundle();
        data.putInt(FRAGMENT_DATA_POS, position);
        chatsFragment.setArguments(data);
        return chatsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.chats_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        App.from(getActivity()).getAppComponent().injectChats(this);

        adapter = new ChatAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new realm is assigned on each start because onStop closes the previous one.
        realm = u.N0();
        loadChats(filter);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (subscription != null) {
            subscription.e();
        }
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, or without this key, filter stays 0.
            filter = getArguments().getInt(FRAGMENT_DATA_POS, 0);
        }
    }

    @Override
    public void onSpinnerPositionChanged(int position) {
        // Choosing the current position again writes no preference and does not query again.
        if (filter != position) {
            filter = position;
            PrefsUtils.setChat(getActivity(), position);
            loadChats(position);
        }
    }

    private void loadChats(final int filter) {
        // The old subscription is handed to e() and the field is cleared before the new query
        // replaces it.
        if (subscription != null) {
            subscription.e();
            subscription = null;
        }

        f0<Chat> query = realm.V0(Chat.class);
        query.i("status", 1);
        switch (filter) {
            case 1:
                query.h("starred", true);
                break;

            case 2:
                query.A("badgeCount", 0);
                break;

            default:
                break;
        }

        // Only loaded results are passed on, delivered on the main thread
        subscription = query.v("lastActivityDate", j0.DESCENDING).n()
                .j(g0::a)
                .s(a_2.a())
                .E(results -> onChatsChanged(results));
    }

    private void onChatsChanged(g0<Chat> chats) {
        // adapter is null until onActivityCreated has run.
        if (adapter != null) {
            adapter.call(chats);
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (adapter != null && adapter.getItemCount() > 0) {
            emptyHolder.setVisibility(View.GONE);
        } else {
            // For example, filter 2 with no rows shows no_unread_chats; a position above 2 leaves
            // the title as it was last set and only shows the holder.
            switch (filter) {
                case 1:
                    emptyTitleText.setText(R.string.no_starred_chats);
                    break;

                case 2:
                    emptyTitleText.setText(R.string.no_unread_chats);
                    break;

                case 0:
                    emptyTitleText.setText(R.string.chat_with_rancamers);
                    break;

                default:
                    break;
            }
            emptyHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChatStarToggled(Chat chat) {
        final long chatId = chat.getId();
        // The chat is found again by id inside the block given to realm.J0 and its stored flag is
        // negated, so a chat that no longer exists is skipped silently.
        realm.J0(realm -> {
            f0<Chat> query = realm.V0(Chat.class);
            query.j("id", chatId);
            Chat starredChat = query.w();

            if (starredChat == null) return;
            starredChat.setStarred(!starredChat.isStarred());
        });
    }

    @Override
    public void onChatClicked(Chat chat, int index) {
        ChatActivity.startChat(getContext(), chat.getId());
    }

    /**
     * Called only from the second block handed to K0 in deleteChat.
     */
    private void cleanChat(long chatId) {
        ChatCleaner.startForChat(getContext(), chatId);
    }

    private void deleteChat(final long chatId, DialogInterface dialogInterface, int which) {
        realm.K0(realm -> {
            final f0<Chat> chatsQuery = realm.V0(Chat.class);
            chatsQuery.j("id", chatId);
            final Chat chat = chatsQuery.w();
            if (chat == null) {
                return;
            }
            // Status -1 takes the chat out of this list, which only shows status 1.
            chat.setStatus(-1);
        }, () -> cleanChat(chatId));

        // Logged as soon as K0 is called, whether or not a chat with that id turns out to exist.
        Answers.getInstance().logCustom(new CustomEvent("Delete Chat"));
    }

    @Override
    public void onChatDeleteRequested(Chat chat) {
        final long chatId = chat.getId();
        final androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(getContext());
        builder.q(R.string.delete_this_chat);
        builder.g(R.string.message_delete_this_chat);
        // Only this choice reaches deleteChat; the cancel choice below passes a null listener.
        builder.m(R.string.menu_delete, (dialogInterface, which) -> deleteChat(chatId, dialogInterface, which));
        builder.i(android.R.string.cancel, null);
        builder.t();
    }
}
