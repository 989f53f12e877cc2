/*
 * Base settings row: a LinearLayout whose title TextView is bound once inflation completes, and
 * whose bind(item) copies a SettingItem's enabled flag and title resource onto the row. Subclasses
 * call super.bind first and then draw their own extra views from the same item.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;

public class SettingItemView extends LinearLayout {

    @BindView(R.id.setting_item_title)
    TextView titleText;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs onFinishInflate to have run, because before that titleText is still null.
     */
    protected void bind(SettingItem item) {
        setEnabled(item.enabled);
        titleText.setText(item.titleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public static class SettingItem {

        public final int titleRes;
        public boolean enabled = true;
        /**
         * Read only through getLoading and left out of toString; a switch row shows a progress bar
         * in place of its switch while this is true.
         */
        private boolean loading;

        public SettingItem(int titleRes) {
            this(titleRes, true);
        }

        public SettingItem(int titleRes, boolean enabled) {
            this.titleRes = titleRes;
            this.enabled = enabled;
        }

        public boolean getLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public String toString() {
            return "SettingItem{"
                    + "titleRes=" + titleRes
                    + ", enabled=" + enabled
                    + '}';
        }
    }
}
