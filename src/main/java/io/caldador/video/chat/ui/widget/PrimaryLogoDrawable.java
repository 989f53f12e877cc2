/*
 * Draws a circle in a lightened version of the theme's primary color with the white logo inset on
 * it. Both intrinsic dimensions are the value of DisplayUtils.dpToPx(context, 100.0f) cast to int;
 * alpha and color filter calls do nothing.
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
import androidx.core.content.res.ResourcesCompat;

import io.caldador.video.chat.R;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.DisplayUtils;

public class PrimaryLogoDrawable extends Drawable {
    private final Drawable logo;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final int size;

    public PrimaryLogoDrawable(Context context) {
        // The primary color is resolved against the context's theme before ColorUtils.lighten
        // derives the circle color.
        paint.setColor(ColorUtils.lighten(ResourcesCompat.getColor(context.getResources(), R.color.primary, context.getTheme())));

        logo = ContextCompat.getDrawable(context, R.drawable.logo_white);

        size = (int) DisplayUtils.dpToPx(context, 100.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        int w = bounds.centerX();
        int h = bounds.centerY();

        // Padding is a fifth of the intrinsic size, not of the bounds, so it stays the same when
        // the drawable is drawn larger or smaller; 300 px gives 60 px.
        int padding = size / 5;

        // The radius is the center x, half the width for bounds that start at 0.
        canvas.drawCircle(w, h, w, paint);

        logo.setBounds(padding, padding, bounds.right - padding, bounds.bottom - padding);
        logo.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {}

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
