/*
 * Draws a divider band under each settings item row (switch or text) in a RecyclerView and
 * reserves the same amount of space below those rows. Header and spacer rows get neither. The
 * divider drawable is read once from the theme in the constructor. getItemOffsets and onDraw then
 * both use its intrinsic height, so the reserved gap and the drawn band always match.
 */
package io.caldador.video.chat.ui.main.more.settings;

import a.f.k.t;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = {
            android.R.attr.listDivider
    };

    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        // Reads the theme's listDivider attribute. The theme must define it, because the divider
        // is used later with no null check. The TypedArray is pooled, so it is recycled right
        // after the read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only item rows get the offset; header and spacer rows keep none.
        if (view instanceof SettingSwitchItemView ||
                view instanceof SettingTextItemView) {
            // The offset equals the divider height, leaving room for the band drawn in onDraw.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The band spans the list's content width inside its left and right padding. For example,
        // a width of 1080 with 16px padding on each side gives left 16 and right 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Only children currently attached to the RecyclerView are visited, so dividers are drawn
        // just for rows on screen.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof SettingSwitchItemView ||
                    child instanceof SettingTextItemView) {
                final ViewGroup.MarginLayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts below the child's bottom margin, inside the space reserved by
                // getItemOffsets, and adds the rounded result of t.I(child) to that position.
                final int top = child.getBottom() + params.bottomMargin +
                        Math.round(t.I(child));
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

}
