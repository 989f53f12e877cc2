/*
 * Draws a badge: a rounded rectangle in a solid color with an icon drawn over it, inset by a small
 * margin. The constructor passes the given size through DensityUtils.dpToPx and both intrinsic
 * dimensions report the result. Each static factory pairs a fixed color with one icon resource and
 * forwards the size unchanged. Alpha and color filter calls are ignored.
 */
package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import io.caldador.video.chat.R;
import io.caldador.video.chat.util.DensityUtils;

public class IconBadgeDrawable extends Drawable {

    private Drawable icon;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final int size;

    public IconBadgeDrawable(Context context, int size, int color, int iconRes) {

        paint.setColor(color);

        this.icon = ContextCompat.getDrawable(context, iconRes);

        // The value returned by dpToPx, not the raw argument, is what getIntrinsicWidth and
        // getIntrinsicHeight report.
        this.size = DensityUtils.dpToPx(size);
    }

    public static IconBadgeDrawable createCashBadge(Context context, int size){
        // Colors are ARGB ints whose top byte, the alpha, is 0xFF, so the paint draws opaque.
        return new IconBadgeDrawable(context, size, 0xFF99CC00, R.drawable.ic_cash_white_24dp);
    }

    public static IconBadgeDrawable createBlockBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFFF44336, R.drawable.ic_block_white_18dp);
    }

    public static IconBadgeDrawable createAccountPlusBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFF33B5E5, R.drawable.ic_account_plus_white_24dp);
    }

    public static IconBadgeDrawable createHeartBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFFFF5252, R.drawable.ic_heart_white_24dp);
    }

    public static IconBadgeDrawable createMailBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFFAA66CC, R.drawable.ic_mail_outline_white_24dp);
    }

    public static IconBadgeDrawable createMegaphoneBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFFF44336, R.drawable.ic_megaphone_white_24dp);
    }

    public static IconBadgeDrawable createPaymentBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFF607D8B, R.drawable.ic_payment_white_36dp);
    }

    public static IconBadgeDrawable createTrophyBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFFFFC107, R.drawable.ic_trophy_white_18dp);
    }

    public static IconBadgeDrawable createReportBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFFEF5350, R.drawable.ic_report_white_24dp);
    }

    public static IconBadgeDrawable createRateReviewBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFF33B5E5, R.drawable.ic_rate_review_white_24dp);
    }

    public static IconBadgeDrawable createWhatshotBadge(Context context, int size){
        return new IconBadgeDrawable(context, size, 0xFFEC407A, R.drawable.ic_whatshot_white_18dp);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // A RectF copy is needed because drawRoundRect takes float bounds.
        RectF r = new RectF(getBounds());
        // pd is the corner radius and, halved, the icon margin; pd >> 1 halves by integer shift,
        // so 9 px gives 4 px.
        int pd = DensityUtils.dpToPx(3.0f);
        int pdh = pd >> 1;
        canvas.drawRoundRect(r, pd, pd, paint);

        // The icon's left and top are measured from the canvas origin and its right and bottom
        // from the badge's outer edges, so for bounds at 0,0 it sits pdh pixels inside on every
        // side.
        this.icon.setBounds(pdh, pdh, bounds.right - pdh, bounds.bottom - pdh);
        this.icon.draw(canvas);
    }

    /**
     * Ignored; the paint keeps the alpha of the color given to the constructor.
     */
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
