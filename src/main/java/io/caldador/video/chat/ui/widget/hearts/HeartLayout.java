package io.caldador.video.chat.ui.widget.hearts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Hearts float up from the bottom of this layout, drifting sideways and fading out.
 */
public class HeartLayout extends FrameLayout {

    private static final long DURATION = 2500L;

    private final Random random = new Random();
    private int heartColor = 0xFFE91E63;

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeartColor(int color) {
        heartColor = color;
    }

    public void addHeart() {
        addHeart(heartColor);
    }

    public void addHeart(int color) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(new HeartDrawable(color));
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(heart, params);

        float rise = Math.max(getHeight(), size * 4) - size;
        float drift = (random.nextFloat() - 0.5f) * size * 3;
        heart.animate()
                .translationY(-rise)
                .translationX(drift)
                .alpha(0f)
                .setDuration(DURATION)
                .withEndAction(() -> removeHeart(heart))
                .start();
    }

    private void removeHeart(View heart) {
        removeView(heart);
    }

    /**
     * A filled heart in one colour.
     */
    static final class HeartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            path.reset();
            path.moveTo(b.left + w / 2f, b.top + h * 0.95f);
            path.cubicTo(b.left - w * 0.1f, b.top + h * 0.5f, b.left + w * 0.15f, b.top - h * 0.1f,
                    b.left + w / 2f, b.top + h * 0.28f);
            path.cubicTo(b.left + w * 0.85f, b.top - h * 0.1f, b.left + w * 1.1f, b.top + h * 0.5f,
                    b.left + w / 2f, b.top + h * 0.95f);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
