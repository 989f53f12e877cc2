/*
 * Extends the single-line profile row with a switch, driven by a SwitchLineItem that adds enabled
 * and checked flags to the base item. bindSwitchItem reuses the base binding for the icon and
 * texts, then applies the two flags.
 */
package io.caldador.video.chat.ui.main.profile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;

public class ProfileSwitchSingleLineItemView extends ProfileSingleLineItemView {
    @BindView(R.id.profile_item_switch)
    SwitchCompat switchView;

    public ProfileSwitchSingleLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindSwitchItem(SwitchLineItem item) {
        super.bindItem(item);
        // setEnabled is called on this row view itself, and the checked state is applied whatever
        // the enabled flag is.
        setEnabled(item.enabled);
        switchView.setChecked(item.checked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

	public static class SwitchLineItem extends LineItem {
		public boolean enabled;
		public boolean checked;

		public SwitchLineItem(int iconRes, String text, boolean enabled, boolean checked) {
			super(iconRes, text);
			this.enabled = enabled;
			this.checked = checked;
		}

		/**
		 * Rows built with this constructor are enabled by default.
		 */
		public SwitchLineItem(int iconRes, String text, boolean checked) {
			this(iconRes, text, true, checked);
		}
	}
}
