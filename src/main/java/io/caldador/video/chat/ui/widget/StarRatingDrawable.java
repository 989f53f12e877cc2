/*
 * Draws a row of five stars from one reused star drawable, fully opaque for the first rating stars
 * and faint for the rest.
 */
package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import io.caldador.video.chat.R;
import io.caldador.video.chat.util.DensityUtils;

public class StarRatingDrawable extends Drawable {


    private final int totalWidth;

    private int rating;

    private Drawable starDrawable;
    private final int starSize;

    public StarRatingDrawable(Context context) {

        starDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_yellow_a700_18dp);

        // 70 is five times 14, so the intrinsic width covers five stars side by side, though each
        // value is converted separately.
        totalWidth = DensityUtils.dpToPx(70.0f);
        starSize = DensityUtils.dpToPx(14.0f);
    }

    public void setRating(int rating){
        // Only stores the value, which the next draw shows; a rating of 0 or less dims every star
        // and one above 5 fills all five.
        this.rating = rating;
    }

    @Override
    public void draw(Canvas canvas) {

        for(int i = 0; i < 5; i++){

            int l = i * starSize;

            this.starDrawable.setBounds(l, 0, l + starSize, starSize);
            // The same drawable is moved and given an alpha for each star, so 0xFF or 0x4D must be
            // set on every iteration.
            this.starDrawable.setAlpha(i < rating ? 0xFF : 0x4D);

            this.starDrawable.draw(canvas);

        }
    }

    /**
     * Ignored because draw sets the star alpha itself for each star.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

        // Forwarded to the shared star drawable, so the filter reaches all five stars.
        this.starDrawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return totalWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return starSize;
    }
}
