/*
 * RecyclerView adapter listing blocked users. The list arrives through call, which replaces the
 * whole backing list and redraws every row. Rows are BlockedUserItemView instances whose unblock
 * button reports the user and the row's current position to the OnUnblockListener given at
 * construction. Stable ids come from each user's id.
 */
package io.caldador.video.chat.ui.main.more.blocked;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import h.i.b_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;

import java.util.Collections;
import java.util.List;

public class BlockedUserAdapter extends RecyclerView.Adapter<BlockedUserAdapter.BlockedUserViewHolder> implements b_2<List<BlockedUser>> {

    private final OnUnblockListener listener;
    /**
     * Starts empty, so getItemCount is 0 before the first call.
     */
    private List<BlockedUser> items = Collections.emptyList();

    public BlockedUserAdapter(OnUnblockListener listener) {
        this.listener = listener;
        // Needs getItemId to be unique per row, so that rows with matching ids keep their views
        // across notifyDataSetChanged.
        setHasStableIds(true);
    }

    @Override public BlockedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast assumes blocked_user_item_view has a BlockedUserItemView as its root.
        BlockedUserItemView view = (BlockedUserItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blocked_user_item_view, parent, false);
        return new BlockedUserViewHolder(view);
    }

    @Override public void onBindViewHolder(BlockedUserViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override public void call(List<BlockedUser> data) {
        // Keeps the caller's list itself, not a copy, so items and positions always refer to the
        // latest list passed in.
        items = data;
        notifyDataSetChanged();
    }

    public interface OnUnblockListener {
        void onUnblock(BlockedUser user, int position);
    }

    public final class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        BlockedUserItemView userView;

        public BlockedUserViewHolder(BlockedUserItemView userView) {
            super(userView);
            this.userView = userView;
            userView.unblockButton.setOnClickListener(this::onUnblockClick);
        }

        private void onUnblockClick(View v) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION occurs when the row was removed or the data changed and layout has not
            // run yet; the tap is ignored then.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onUnblock(items.get(adapterPosition), adapterPosition);
        }

        public void bind(BlockedUser blockedUser) {
            userView.bind(blockedUser);
        }
    }
}
