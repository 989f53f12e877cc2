/*
 * Wraps another drawable and draws it inset by a tenth of a given size, reporting that size as
 * both intrinsic dimensions.
 */
package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PaddedIconDrawable extends Drawable {

    private final Drawable icon;
    private final int size;

    public PaddedIconDrawable(Context context, int size, Drawable icon) {

        this.icon = icon;

        // size is stored as given, with no unit conversion, and drives both the intrinsic size and
        // the padding.
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // Padding comes from size, not from the bounds: size 60 gives 6 px on each side, and
        // integer division makes any size under 10 pad nothing.
        int p = size / 10;

        this.icon.setBounds(p, p, bounds.right - p, bounds.bottom - p);
        this.icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
