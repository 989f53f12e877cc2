package io.caldador.video.chat.ui.main.chat;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import h.i.b_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Chat;

import java.util.Collections;
import java.util.List;

/**
 * Starts with an empty list, so the row count is zero until call() supplies data.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder>
    implements b_2<List<Chat>> {

  /** Receives clicks and context menu actions on the chat rows. */
  private final ChatActionListener listener;

  /** The list backing this list view. */
  private List<Chat> chats = Collections.emptyList();

  public ChatAdapter(ChatActionListener listener) {
    this.listener = listener;
    setHasStableIds(true);
  }

  @Override
  public ChatViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ChatItemView itemView = (ChatItemView) inflater.inflate(R.layout.chat_item_view, parent, false);
    return new ChatViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return chats.size();
  }

  @Override
  public long getItemId(int position) {
    return chats.get(position).getId();
  }

  /**
   * Replaces the contents of the chat bound to this adapter with the given list.
   *
   * @param objects The list of conversations to replace the contents of this list with.
   */
  @Override
  public void call(List<Chat> objects) {
    // Keeps the caller's list itself, not a copy. Changes made to that list later show through
    // without notice until the next call().
    this.chats = objects;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(ChatViewHolder holder,
      int position) {
    // If reading or binding a row throws, the exception is dropped and the row keeps whatever it
    // showed before.
    try{
      Chat chat = chats.get(position);
      holder.bind(chat);
    }catch (Exception ex){
    }
  }

  public final class ChatViewHolder extends RecyclerView.ViewHolder
      implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

    private final ChatItemView itemView;

    public ChatViewHolder(final ChatItemView itemView) {
      super(itemView);
      this.itemView = itemView;
      itemView.setOnClickListener(this::onItemClick);
      itemView.setOnCreateContextMenuListener(this);
    }

    /**
     * Looks up the chat at the time of the click, not at bind time. If the lookup or the listener
     * throws, the click is dropped.
     */
    private void onItemClick(View v) {
      try {
        int adapterPosition = getAdapterPosition();
        Chat chat = chats.get(adapterPosition);
        listener.onChatClicked(chat, adapterPosition);
      }catch (Exception ex){
      }
    }

    public void bind(Chat chat) {
      itemView.bind(chat);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
      final int adapterPosition = getAdapterPosition();
      if (adapterPosition == RecyclerView.NO_POSITION) {
        return;
      }
      Chat chat = chats.get(adapterPosition);

      menu.setHeaderTitle(chat.getDisplayName());
      // The star item's label follows isStarred, so the same menu id both adds and removes the
      // star.
      menu.add(Menu.NONE, R.id.star, Menu.NONE,
          chat.isStarred() ? R.string.remove_from_starred
              : R.string.add_to_starred).setOnMenuItemClickListener(this);
      menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.menu_delete)
          .setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
      int adapterPosition = getAdapterPosition();
      if (adapterPosition == RecyclerView.NO_POSITION) {
        return true;
      }
      final Chat chat = chats.get(adapterPosition);

      if (item.getItemId() == R.id.star) {
        listener.onChatStarToggled(chat);
      } else if (item.getItemId() == R.id.delete) {
        listener.onChatDeleteRequested(chat);
      }
      // Returns true for every item, including ids this holder does not handle.
      return true;
    }
  }

  public interface ChatActionListener {

    /**
     * Called when a chat row is clicked
     */
    void onChatClicked(Chat chat, int position);

    /**
     * Called when the delete action in the contextual menu is clicked.
     */
    void onChatDeleteRequested(Chat chat);

    /**
     * Called when the star action in the contextual menu is clicked.
     */
    void onChatStarToggled(Chat chat);
  }
}
