/*
 * Settings row with an on/off switch and a progress bar that take turns being visible. While the
 * item is loading, bind disables the row and shows the spinner; otherwise it shows the switch with
 * the item's checked and enabled state.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import io.caldador.video.chat.R;

public class SettingSwitchItemView extends SettingItemView {

    @BindView(R.id.setting_item_switch)
    SwitchCompat settingSwitch;
    @BindView(R.id.setting_item_progress)
    ProgressBar progress;

    public SettingSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(SettingItem item) {
        super.bind(item);
        // Loading overrides item.enabled, so the row stays disabled until the flag is cleared and
        // the row is bound again.
        if (item.getLoading()) {
            setEnabled(false);
            progress.setVisibility(VISIBLE);
            settingSwitch.setVisibility(GONE);
        } else {
            setEnabled(item.enabled);
            progress.setVisibility(GONE);
            settingSwitch.setVisibility(VISIBLE);
            settingSwitch.setEnabled(item.enabled);
            // Dropping any listener before setChecked keeps this programmatic change from being
            // reported as a user toggle.
            settingSwitch.setOnCheckedChangeListener(null);
            // Non-loading items must be SettingSwitchItem; any other SettingItem throws
            // ClassCastException here.
            SettingSwitchItem settingItem = (SettingSwitchItem) item;
            settingSwitch.setChecked(settingItem.checked);
        }
    }

    public static class SettingSwitchItem extends SettingItem {

        public boolean checked;

        public SettingSwitchItem(int titleRes, boolean checked) {
            super(titleRes);
            this.checked = checked;
        }

        public SettingSwitchItem(
                int titleRes,
                boolean enabled,
                boolean checked
        ) {

            super(titleRes, enabled);
            this.checked = checked;
        }
    }
}
