package io.caldador.video.chat.ui.main.users;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the people grid. Page 0 replaces the list and every later page is appended to it.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

  private final List<User> users = new ArrayList<>();
  private final UserCardListener listener;

  public UserAdapter(UserCardListener listener) {
    this.listener = listener;
  }

  /**
   * Only changes the data; the caller refreshes the list.
   */
  public void updateUsers(int page, List<User> pageUsers) {
    if (page == 0) {
      users.clear();
    }
    users.addAll(pageUsers);
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  @Override
  public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    UserCardView view = (UserCardView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.user_card_view, parent, false);
    return new UserViewHolder(view);
  }

  @Override
  public void onBindViewHolder(UserViewHolder holder, int position) {
    holder.cardView.setUser(users.get(position));
  }

  final class UserViewHolder extends RecyclerView.ViewHolder {
    final UserCardView cardView;

    UserViewHolder(UserCardView itemView) {
      super(itemView);
      cardView = itemView;
      itemView.setOnClickListener(v -> onCardClick());
      itemView.setOnLongClickListener(v -> onCardLongClick());
    }

    private void onCardClick() {
      int position = getAdapterPosition();
      if (position != RecyclerView.NO_POSITION) {
        listener.onUserClick(users.get(position), cardView, position);
      }
    }

    private boolean onCardLongClick() {
      int position = getAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return false;
      }
      listener.onUserCardAction(users.get(position), cardView, position);
      return true;
    }
  }

  public interface UserCardListener {
    void onUserClick(User user, UserCardView userCardView, int position);

    void onUserCardAction(User user, UserCardView userCardView, int position);
  }
}
