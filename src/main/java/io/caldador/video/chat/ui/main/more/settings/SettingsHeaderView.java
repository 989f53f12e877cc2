/*
 * Section header label for the settings list: a bold 14sp TextView in the primary color,
 * vertically centered, with 16dp start padding. onMeasure keeps the parent's width spec but forces
 * the height to exactly the profile_header_height dimension, whatever the text or layout params
 * are.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import io.caldador.video.chat.R;

public class SettingsHeaderView extends TextView {

    public SettingsHeaderView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary,
                context.getTheme()));
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp is converted to pixels using the display metrics and truncated, so at a density of
        // 2.0 it becomes 32px. Only the left padding is set.
        final int paddingStart = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));
        setPadding(paddingStart, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                getResources().getDimensionPixelSize(R.dimen.profile_header_height),
                MeasureSpec.EXACTLY));
    }

}
