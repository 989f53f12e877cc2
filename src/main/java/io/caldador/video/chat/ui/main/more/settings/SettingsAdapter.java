/*
 * Backs the settings screen's RecyclerView with a fixed array of setting items, one per adapter
 * position. Each position maps to one of four row kinds: section header, text row, switch row or
 * shadow spacer. The kind is decided only by position through the ROW_ constants, so the items
 * array must follow the same order and hold entries at header positions too, since headers read
 * their titleRes. Row clicks and switch changes write the new checked state back into that shared
 * array, then notify the SettingsListener with the item and its position.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.ShadowDividerView;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ROW_0 = 0;
    /**
     * Static initializers run in textual order, so each following line takes the current value and
     * increments it. ROW_1 is 1, ROW_2 is 2, and so on up to ROW_28, which is 28. Reordering these
     * lines renumbers the rows.
     */
    private static int nextRow = 1;
    public static final int ROW_1 = nextRow++;
    public static final int ROW_2 = nextRow++;
    public static final int ROW_3 = nextRow++;
    public static final int ROW_4 = nextRow++;
    public static final int ROW_5 = nextRow++;
    public static final int ROW_6 = nextRow++;
    public static final int ROW_7 = nextRow++;
    public static final int ROW_8 = nextRow++;
    public static final int ROW_9 = nextRow++;
    public static final int ROW_10 = nextRow++;
    public static final int ROW_11 = nextRow++;
    public static final int ROW_12 = nextRow++;
    public static final int ROW_13 = nextRow++;
    public static final int ROW_14 = nextRow++;
    public static final int ROW_15 = nextRow++;
    public static final int ROW_16 = nextRow++;
    public static final int ROW_17 = nextRow++;
    public static final int ROW_18 = nextRow++;
    public static final int ROW_19 = nextRow++;
    public static final int ROW_20 = nextRow++;
    public static final int ROW_21 = nextRow++;
    public static final int ROW_22 = nextRow++;
    public static final int ROW_23 = nextRow++;
    public static final int ROW_24 = nextRow++;
    public static final int ROW_25 = nextRow++;
    public static final int ROW_26 = nextRow++;
    public static final int ROW_27 = nextRow++;
    public static final int ROW_28 = nextRow++;

    // The rows by name; the spacer rows between the sections have none.
    public static final int ROW_HEADER_APP = ROW_0;
    public static final int ROW_VERSION = ROW_1;
    public static final int ROW_HEADER_NOTIFICATIONS = ROW_3;
    public static final int ROW_NOTIFICATION = ROW_4;
    public static final int ROW_VIBRATION = ROW_5;
    public static final int ROW_SOUND = ROW_6;
    public static final int ROW_HEADER_CALL = ROW_8;
    public static final int ROW_RECEIVE_CALLS = ROW_9;
    public static final int ROW_HEADER_CHATS = ROW_11;
    public static final int ROW_RESTRICT_CHAT = ROW_12;
    public static final int ROW_ENTER_TO_SEND = ROW_13;
    public static final int ROW_HEADER_PRIVACY = ROW_15;
    public static final int ROW_BLOCKED_USERS = ROW_16;
    public static final int ROW_HEADER_TRANSACTIONS = ROW_18;
    public static final int ROW_HEARTS_HISTORY = ROW_19;
    public static final int ROW_CASH_HISTORY = ROW_20;
    public static final int ROW_EXCHANGE_HISTORY = ROW_21;
    public static final int ROW_HEADER_ACCOUNT = ROW_23;
    public static final int ROW_SIGN_OUT = ROW_24;
    public static final int ROW_DELETE_ACCOUNT = ROW_25;
    public static final int ROW_HEADER_SUPPORT = ROW_27;
    public static final int ROW_ASK_A_QUESTION = ROW_28;

    private final SettingsListener listener;
    /**
     * Indexed by adapter position, and its length is the item count. Positions treated as switch
     * rows must hold SettingSwitchItem instances, because the click and change handlers cast them
     * to that type.
     */
    private final SettingItemView.SettingItem[] items;

    /**
     * onItemClicked is called for a click on any item row, including switch rows after their state
     * is flipped. onSwitchToggled is called only when the switch's own checked state changes while
     * this holder is its listener.
     */
    public interface SettingsListener {
        void onItemClicked(SettingItemView.SettingItem settingItem,int row);
        void onSwitchToggled(SettingSwitchItemView.SettingSwitchItem settingItem,int row);
    }

    public SettingsAdapter(SettingsListener listener,
                           SettingItemView.SettingItem[] items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    // 0 = section header, 1 = text row, 2 = switch row, 3 = section divider
    @Override
    public int getItemViewType(int position) {
        // For example, position 8 returns 0 (header), position 9 matches the switch list and
        // returns 2, and position 16 falls through to 1. Any position not named in these lists,
        // including ones past 28, is treated as a text row.
        if (position == ROW_0 ||
                position == ROW_8 || position == ROW_11 ||
                position == ROW_3 || position == ROW_15 || position == ROW_18 ||
                position == ROW_23 || position == ROW_27) {
            return 0;
        } else if (position == ROW_2 ||
               position == ROW_7 || position == ROW_10 || position == ROW_14 || position == ROW_17 ||
               position == ROW_22 || position == ROW_26) {
            return 3;
        } else if (position == ROW_12 ||
                position == ROW_6 ||  position == ROW_4 || position == ROW_5 ||
                position == ROW_13 || position == ROW_9
                 ) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer holders match neither branch and are never bound. Header holders only use the
        // titleRes of the item at that position.
        if (holder instanceof SettingItemHolder) {
            SettingItemHolder settingHolder = (SettingItemHolder) holder;
            settingHolder.bind(items[position]);
        } else if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.textView.setText(items[position].titleRes);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 3 come from getItemViewType. The default case builds a text row for any other
        // value.
        switch (viewType) {
            case 0:
                return new TextHolder(new SettingsHeaderView(parent.getContext()));
            case 1:
                // The layout's root view must be a SettingTextItemView, or this cast throws
                // ClassCastException; the same holds for the switch layout below.
                return new SettingItemHolder((SettingTextItemView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.settings_single_line_item_view, parent, false));
            case 2:
                return new SettingItemHolder((SettingSwitchItemView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.settings_switch_item_view, parent, false));
            case 3:
                return new SpacerHolder(new ShadowDividerView(parent.getContext()));
            default:
                return new SettingItemHolder((SettingTextItemView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.settings_single_line_item_view, parent, false));
        }
    }

    public SettingItemView.SettingItem getItem(int position) {
        return items[position];
    }

    /**
     * Holds a header row. Its text is set from the item's titleRes in onBindViewHolder.
     */
    final class TextHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        public TextHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    final class SettingItemHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        final SettingItemView settingItemView;

        public SettingItemHolder(SettingItemView settingItemView) {
            super(settingItemView);
            this.settingItemView = settingItemView;
            // The click listener is set once, when the holder is created. The row index is read
            // only when a click happens, so a recycled holder reports whichever position it is
            // bound to at that moment.
            settingItemView.setOnClickListener(v -> onRowClick(settingItemView, v));
        }

        // Toggles a switch row without firing its change listener, then reports the click
        private void onRowClick(SettingItemView settingItemView, View v) {
            int row = getAdapterPosition();
            if (settingItemView instanceof SettingSwitchItemView) {
                final SettingSwitchItemView view = (SettingSwitchItemView) settingItemView;
                // The change listener is detached so that setChecked below does not reach
                // onCheckedChanged and report onSwitchToggled for a change that this click is
                // already reporting.
                view.settingSwitch.setOnCheckedChangeListener(null);
                final SettingSwitchItemView.SettingSwitchItem item = (SettingSwitchItemView.SettingSwitchItem) items[row];
                // The item is flipped first and the switch is then set to match. For example, a
                // stored false becomes true, and the switch is set to checked.
                item.checked = !item.checked;
                view.settingSwitch.setOnCheckedChangeListener(null);
                view.settingSwitch.setChecked(item.checked);
                // The listener is attached again so that later direct taps on the switch reach
                // onCheckedChanged.
                view.settingSwitch.setOnCheckedChangeListener(this);
            }
            listener.onItemClicked(items[row],row);
        }

        /**
         * The view draws the item first. Switch rows then get this holder as their change
         * listener; text rows get none.
         */
        public void bind(SettingItemView.SettingItem settingItem) {
            settingItemView.bind(settingItem);
            if (settingItemView instanceof SettingSwitchItemView) {
                final SettingSwitchItemView view = (SettingSwitchItemView) settingItemView;
                view.settingSwitch.setOnCheckedChangeListener(this);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The new state is stored in the item at the holder's current position before the
            // listener is notified, so a later rebind shows the same value.
            int row = getAdapterPosition();
            ((SettingSwitchItemView.SettingSwitchItem) items[row]).checked = isChecked;
            listener.onSwitchToggled((SettingSwitchItemView.SettingSwitchItem) items[row],row);
        }
    }

    /**
     * Wraps the ShadowDividerView between sections; it needs no binding.
     */
    final class SpacerHolder extends RecyclerView.ViewHolder {
        public SpacerHolder(View itemView) {
            super(itemView);
        }
    }
}
