package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import io.caldador.video.chat.core.common.type.UserStatus;

/**
 * Photo of a user card with a status dot in its top right corner, coloured by
 * UserStatus.statusColor: in call, away, online or offline.
 */
public class UserCardImageView extends AppCompatImageView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float margin;

    public UserCardImageView(Context context) {
        this(context, null);
    }

    public UserCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ringPaint.setColor(Color.WHITE);
        setUserStatus(0);
    }

    public void setUserStatus(int status) {
        dotPaint.setColor(UserStatus.statusColor(status));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() - margin - radius;
        float cy = margin + radius;
        canvas.drawCircle(cx, cy, radius + radius / 3, ringPaint);
        canvas.drawCircle(cx, cy, radius, dotPaint);
    }
}
