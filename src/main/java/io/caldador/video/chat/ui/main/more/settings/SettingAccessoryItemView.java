/*
 * A settings row that adds a description TextView, looked up by id, to the title row it extends.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.widget.TextView;

import butterknife.BindView;

import io.caldador.video.chat.R;

public class SettingAccessoryItemView extends SettingItemView {

    @BindView(R.id.setting_item_description)
    TextView descriptionText;

    protected SettingAccessoryItemView() {
        super(null, null);
    }
}
