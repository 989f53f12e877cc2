/*
 * Backs the profile list adapters. It keeps a fixed-size array of row models indexed by adapter
 * position and supplies holders for spacer, header and single-line rows. Row taps, long presses
 * and switch flips all go to one ItemActionListener. Subclasses fill the items and choose view
 * types, while the holders read and write items by their current adapter position, so an array
 * slot and its list position must always refer to the same row. Switch state lives in the
 * SwitchLineItem, and both a row tap and the switch's own callback update it before anything else
 * happens.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.ui.main.profile.ProfileSingleLineItemView.LineItem;
import io.caldador.video.chat.ui.main.profile.ProfileSingleLineItemView.LineItem.LoadState;
import io.caldador.video.chat.ui.main.profile.ProfileSwitchSingleLineItemView.SwitchLineItem;

public abstract class BaseProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One slot per row, allocated by the constructor from the count passed in. Slots stay null
     * until a subclass assigns them, so positions that need no model, such as headers and spacers,
     * can hold null.
     */
    protected final LineItem[] items;
    protected final ItemActionListener listener;

    public BaseProfileAdapter(@NonNull ItemActionListener listener, int itemCount) {
        this.listener = listener;
        this.items = new LineItem[itemCount];
    }

    public LineItem getItem(int position) {
        return items[position];
    }

    /**
     * Changes the existing model in place and asks RecyclerView to rebind only that row. The slot
     * must already hold an item, or dereferencing it throws a NullPointerException.
     */
    public void setItemState(int position, LoadState state) {
        getItem(position).state = state;
        notifyItemChanged(position);
    }

    final class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ProfileHeaderView headerView;
        public HeaderViewHolder(ProfileHeaderView headerView) {
            super(headerView);
            this.headerView = headerView;
        }
    }

    final class SingleLineViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        final ProfileSingleLineItemView singleLineView;

        /**
         * Tapping a switch row flips both the model and the switch view, yet the listener still
         * receives onItemClicked for it, not onSwitchChanged.
         */
        private void onRowClick(ProfileSingleLineItemView view, View itemView) {
            int pos = getAdapterPosition();
            if (view instanceof ProfileSwitchSingleLineItemView) {
                // Toggle the switch without triggering the checked-change callback
                ProfileSwitchSingleLineItemView view1 = (ProfileSwitchSingleLineItemView) view;
                // The switch listener is detached so that setChecked below cannot reach
                // onCheckedChanged. That keeps the model from being flipped twice and keeps a tap
                // from also being reported as a switch change. This holder attaches itself as the
                // listener again afterward.
                view1.switchView.setOnCheckedChangeListener(null);
                SwitchLineItem item = (SwitchLineItem) items[pos];
                item.checked = !item.checked;
                view1.switchView.setOnCheckedChangeListener(null);
                view1.switchView.setChecked(item.checked);
                view1.switchView.setOnCheckedChangeListener(this);
            }
            if (view instanceof ProfileDoubleLineItemView) {
                ProfileDoubleLineItemView.DoubleLineItemData doubleLineItem =
                        (ProfileDoubleLineItemView.DoubleLineItemData) getItem(pos);
                // Clicks are ignored while the item is being updated
                if (doubleLineItem.state == LoadState.UPDATING) {
                    return;
                }
            }
            listener.onItemClicked(items[pos], pos);
        }

        private boolean onRowLongClick(ProfileSingleLineItemView view, View itemView) {
            int pos = getAdapterPosition();
            listener.onItemLongClicked(view, pos);
            return true;
        }

        public SingleLineViewHolder(ProfileSingleLineItemView itemView) {
            super(itemView);
            singleLineView = itemView;
            itemView.setOnClickListener(v -> onRowClick(itemView, v));
            itemView.setOnLongClickListener(v -> onRowLongClick(itemView, v));
        }

        /**
         * Chooses the bind method by item class. The casts assume the holder's view was created
         * for a matching item, for example a SwitchLineItem bound to a
         * ProfileSwitchSingleLineItemView.
         */
        public void bind(LineItem item, int position) {
            if (item instanceof ProfileDoubleLineItemView.DoubleLineItemData) {
                ((ProfileDoubleLineItemView) singleLineView).bind((ProfileDoubleLineItemView.DoubleLineItemData) item);
            } else if (item instanceof ProfileSwitchSingleLineItemView.SwitchLineItem) {
                ((ProfileSwitchSingleLineItemView) singleLineView).bindSwitchItem((SwitchLineItem) item);
            } else {
                singleLineView.bindItem(item);
            }
        }

        /**
         * Runs when the user flips the switch directly. It stores the new value in the model at
         * the holder's current position, then passes that same model to the listener.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int pos = getAdapterPosition();
            ((SwitchLineItem) items[pos]).checked = isChecked;
            listener.onSwitchChanged((SwitchLineItem) items[pos], pos);
        }
    }

    public interface ItemActionListener {
        void onItemClicked(LineItem v, int position);
        void onItemLongClicked(ProfileSingleLineItemView view, int position);
        void onSwitchChanged(SwitchLineItem v, int position);
    }
}
