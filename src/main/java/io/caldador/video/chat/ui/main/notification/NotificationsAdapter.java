/*
 * Shows notifications in a RecyclerView and passes taps and long taps back to a Listener. The
 * activity hands every new result list to call, which replaces the whole list and redraws it. View
 * holders look up their row by adapter position when clicked, so a click always acts on the list
 * that is current at that moment.
 */
package io.caldador.video.chat.ui.main.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import h.i.b_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Notification;

import java.util.Collections;
import java.util.List;

public class NotificationsAdapter
        extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder>
        implements b_2<List<Notification>> {

    /**
     * Starts empty, so getItemCount is 0 until call delivers the first list.
     */
    private List<Notification> notifications = Collections.emptyList();
    private final Listener listener;

    public NotificationsAdapter(Listener listener) {
        this.listener = listener;
        // Stable ids come from getItemId, which hashes each notification's id string.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a NotificationItemView, or this cast throws.
        NotificationItemView itemView = (NotificationItemView) LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.notification_item_view,
                parent,
                false
        );
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public long getItemId(int position) {
        return notifications.get(position).getId().hashCode();
    }

    @Override
    public void call(List<Notification> notifications) {
        // The given list is kept as is and every row is redrawn; no per-item diff is done.
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(notifications.get(position));
    }

    public interface Listener {
        void onItemClick(Notification notification);

        void onItemLongClick(Notification item);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        NotificationItemView view;

        public ViewHolder(NotificationItemView itemView) {
            super(itemView);
            this.view = itemView;

            this.view.setOnClickListener(this::onItemClicked);
            this.view.setOnLongClickListener(this::onItemLongClicked);
        }

        private void onItemClicked(View view1) {
            int position = getAdapterPosition();
            // A holder that is being removed or is waiting for layout has no position, so the
            // click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemClick(notifications.get(position));
        }

        private boolean onItemLongClicked(View view1) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                // Returns true even without a position, so the long press is consumed and no plain
                // click follows it.
                return true;
            }
            listener.onItemLongClick(notifications.get(position));
            return true;
        }

        public void bind(Notification notification) {
            view.bind(notification);
        }
    }
}
