/*
 * Settings row with a description TextView next to the title. A SettingTextItem supplies the
 * description text and an optional left icon. Any other item type, such as SettingArrowItem, gets
 * an empty description with a right arrow. Disabled items dim the description.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import io.caldador.video.chat.R;

public class SettingTextItemView extends SettingItemView {

    @BindView(R.id.setting_item_description)
    TextView descriptionText;

    public SettingTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(SettingItem item) {
        super.bind(item);

        if (item instanceof SettingTextItem) {
            SettingTextItem settingItem = (SettingTextItem) item;
            final int imageResId = settingItem.iconRes;
            // A zero iconRes, the default from the two-argument constructor, removes every
            // compound drawable, including an arrow left over from an earlier bind of this view.
            if (imageResId > 0) {
                descriptionText.setCompoundDrawablesWithIntrinsicBounds(imageResId, 0, 0, 0);
            } else {
                descriptionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            descriptionText.setText(settingItem.description);
        } else {
            // The arrow drawable and null text replace whatever an earlier bind left on this view.
            descriptionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_24dp, 0);
            descriptionText.setText(null);
        }

        if (item.enabled) {
            descriptionText.setAlpha(1f);
        } else {
            // Disabled rows show the description at 70% opacity; enabled rows are reset to full so
            // a reused view does not stay dim.
            descriptionText.setAlpha(0.7f);
        }
    }

    public static class SettingTextItem extends SettingItem {

        public String description;
        public int iconRes;

        public SettingTextItem(int titleRes, String description) {
            super(titleRes);
            this.description = description;
        }

        public SettingTextItem(
                int titleRes,
                String description,
                int icon) {

            super(titleRes);
            this.description = description;
            iconRes = icon;
        }

    }

    public static class SettingArrowItem extends SettingItem {

        public SettingArrowItem(int titleRes) {
            super(titleRes, true);
        }

    }
}
