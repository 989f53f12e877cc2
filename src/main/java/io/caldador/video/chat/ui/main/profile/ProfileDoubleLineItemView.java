/*
 * Profile row that adds a second line of text to the parent row's content. The second line shows
 * one of three things, chosen by the item's load state: an animated in-progress message, a done or
 * error message, or the item's own secondaryText.
 */
package io.caldador.video.chat.ui.main.profile;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;

public class ProfileDoubleLineItemView extends ProfileSingleLineItemView {

    @BindView(R.id.profile_item_secondary_text)
    TextView secondaryTextView;

    /**
     * Adds secondaryText to the parent row data; the three-argument constructor sets needsUpdate
     * to false.
     */
    public static class DoubleLineItemData extends LineItem {
        public String secondaryText;

        public DoubleLineItemData(int iconRes, String primaryText, String secondaryText) {
            this(iconRes, primaryText, secondaryText, false);
        }

        public DoubleLineItemData(int iconRes, String primaryText, String secondaryText, boolean needsUpdate) {
            super(iconRes, primaryText, needsUpdate);
            this.secondaryText = secondaryText;
        }
    }

    public ProfileDoubleLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(DoubleLineItemData item) {
        // The parent's bindItem gets the item first.
        super.bindItem(item);

        //check if currently updating, if so animate text view
        if (item.state == LineItem.LoadState.UPDATING) {
            AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(R.drawable.dancing_ellipsis);
            secondaryTextView.setText(R.string.profile_update_in_progress);
            secondaryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, animation, null);
            animation.start();
        } else {
            //remove any drawable animation
            secondaryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (item.state == LineItem.LoadState.DONE) {
                secondaryTextView.setText(R.string.profile_updated);
            } else if (item.state == LineItem.LoadState.ERROR) {
                secondaryTextView.setText(R.string.profile_update_error);
            } else if (!TextUtils.isEmpty(item.secondaryText)) {
                // Reached only for other states with non-empty text; an empty secondaryText leaves
                // the previous text in place.
                secondaryTextView.setText(item.secondaryText);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binds secondaryTextView after the parent's own inflation step, so bind may only be
        // called once inflation is done.
        ButterKnife.bind(this);
    }
}
