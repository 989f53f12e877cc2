/*
 * Draws a filled circle in the given color with the logo_white drawable inset on every side by the
 * value of DensityUtils.dpToPx(8.0f). Intrinsic width and height both return the dpToPx result for
 * the constructor's size; alpha and color filter calls are ignored.
 */
package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import io.caldador.video.chat.R;
import io.caldador.video.chat.util.DensityUtils;

public class LogoBadgeDrawable extends Drawable {

    private Drawable logo;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final int size;

    public LogoBadgeDrawable(Context context, int size, int color) {

        paint.setColor(color);

        this.logo = ContextCompat.getDrawable(context, R.drawable.logo_white);

        this.size = DensityUtils.dpToPx(size);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        int w = bounds.centerX();
        int h = bounds.centerY();

        int p = DensityUtils.dpToPx(8.0f);

        // The radius is the bounds' center x, which equals half the width when the bounds start at
        // x = 0; 48 px wide bounds at 0 give radius 24.
        canvas.drawCircle(w, h, w, paint);

        // The logo inset is fixed rather than scaled with the badge, measured from the origin and
        // the outer right and bottom edges.
        this.logo.setBounds(p, p, bounds.right - p, bounds.bottom - p);
        this.logo.draw(canvas);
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
