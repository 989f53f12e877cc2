/*
 * A view that shows the greydivider background and is always measured at the shadow_section_height
 * dimension in height.
 */
package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.view.View;

import io.caldador.video.chat.R;

public class ShadowDividerView extends View {

    public ShadowDividerView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.greydivider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is forced with EXACTLY, replacing whatever
        // height spec was requested.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.shadow_section_height), View.MeasureSpec.EXACTLY));
    }

}
