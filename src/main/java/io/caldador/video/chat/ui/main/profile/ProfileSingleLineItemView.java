/*
 * Shows one profile row made of an icon, a primary text and an optional detail text, filled from a
 * LineItem. ButterKnife looks up the child views once inflation finishes, so bindItem should run
 * only after onFinishInflate, or the bound fields are still null.
 */
package io.caldador.video.chat.ui.main.profile;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;

public class ProfileSingleLineItemView extends RelativeLayout {
	@BindView(R.id.profile_item_icon)
	ImageView iconView;
	@BindView(R.id.profile_item_primary_text)
	TextView primaryTextView;
	@BindView(R.id.profile_item_detail_text)
	TextView detailTextView;

	public ProfileSingleLineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindItem(LineItem item) {
		iconView.setImageResource(item.iconRes);
		// When html is set, the text is parsed as markup, so "<b>Name</b>" renders bold; otherwise
		// the string is shown as is.
		primaryTextView.setText(item.html ? Html.fromHtml(item.text) : item.text);
		// The detail text view is optional in the layout
		if(detailTextView != null) {
			// A null detailText collapses the view with GONE rather than INVISIBLE, so it takes no
			// space in the row.
			if(item.detailText != null) {
				detailTextView.setText(item.detailText);
				detailTextView.setVisibility(View.VISIBLE);
			} else {
				detailTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding after super.onFinishInflate means the children from the layout already exist
		// when the fields are resolved.
		ButterKnife.bind(this);
	}

	public static class LineItem {
        public enum LoadState {
            IDLE, UPDATING, ERROR, DONE
        }
		public int iconRes;
		public String text;
		public String detailText;
        public LoadState state = LoadState.IDLE;
		public boolean html;

		public LineItem(int iconRes, String text, boolean html) {
			this.iconRes = iconRes;
			this.text = text;
			this.html = html;
		}

		/**
		 * This constructor leaves html false, so a row with detail text shows its primary text
		 * plain.
		 */
		public LineItem(int iconRes, String text, String detailText) {
			this.iconRes = iconRes;
			this.text = text;
			this.detailText = detailText;
		}

		public LineItem(int iconRes, String text) {
			this(iconRes, text, false);
		}
	}
}
