/*
 * Renders a bold, 14sp, primary-colored section title for the profile list, vertically centered
 * with a left inset, and forces its height to the profile_header_height dimension whatever height
 * the parent offers.
 */
package io.caldador.video.chat.ui.main.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import io.caldador.video.chat.R;

public class ProfileHeaderView extends TextView {
    public ProfileHeaderView(Context context) {
        super(context);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.setTypeface(getTypeface(), Typeface.BOLD);
        this.setTextColor(getResources().getColor(R.color.primary));
        this.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp is converted to pixels with the screen density, e.g. 32px at density 2.0; only the
        // left side is padded.
        int padding  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        this.setPadding(padding, 0,0,0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.profile_header_height), MeasureSpec.EXACTLY));

    }
}
